// Stand-in for Brigadier's StringArgumentType: one word, or the whole rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /**
     * word() here ends only at a space; Brigadier's admits just letters, digits and _-.+.
     */
    @Override
    public String take(String rest) { return greedy ? rest : rest.split(" ", 2)[0]; }
}
