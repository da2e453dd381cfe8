// Stand-in for Brigadier's ArgumentType: takes its text from the start of the rest of a command line.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    String take(String rest);
}
