// Stand-in for NeoForge's data attachment type; its builder is the type itself.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;
import java.util.function.Supplier;

public record AttachmentType<T>(Supplier<T> defaultValue, MapCodec<T> codec,
                                Predicate<? super T> shouldSerialize, boolean copiedOnDeath) {
    public static <T> AttachmentType<T> builder(Supplier<T> defaultValue) {
        return new AttachmentType<>(defaultValue, null, null, false);
    }

    public AttachmentType<T> serialize(MapCodec<T> codec, Predicate<? super T> shouldSerialize) {
        return new AttachmentType<>(defaultValue, codec, shouldSerialize, copiedOnDeath);
    }

    /**
     * Sets the flag even without a codec, while NeoForge's builder refuses copy on death before a
     * serializer is set.
     */
    public AttachmentType<T> copyOnDeath() {
        return new AttachmentType<>(defaultValue, codec, shouldSerialize, true);
    }

    public AttachmentType<T> build() {
        return this;
    }

    /** The value's data tree, or null where it is not saved. */
    @SuppressWarnings("unchecked")
    public Object write(Object value) {
        return codec == null || !shouldSerialize.test((T) value) ? null : codec.codec().encode((T) value);
    }

    public T read(Object tree) {
        return codec.codec().decode(tree);
    }
}
