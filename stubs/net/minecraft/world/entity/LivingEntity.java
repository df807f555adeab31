// Stand-in for Minecraft's living entity: what events' getEntity() returns.
package net.minecraft.world.entity;

public abstract class LivingEntity {
}
