// Stand-in for Minecraft's server level: its game rules, and what was dropped into it, kept so it can be read.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public final class ServerLevel extends Level {
    public final List<ItemEntity> droppedItems = new ArrayList<>();
    public int droppedExperience;
    private final GameRules gameRules = new GameRules();

    public GameRules getGameRules() {
        return gameRules;
    }
}
