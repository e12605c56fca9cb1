// Stand-in for DataFixerUpper's MapCodec: blocks declare one; nothing here encodes blocks.
package com.mojang.serialization;

public final class MapCodec<A> {
}
