// Stand-in for Brigadier's CommandDispatcher: registered trees, and execute, which walks a command line
// through them (literals before arguments) and runs the command of the node it ends on.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * register returns void here, whereas Brigadier's returns the built LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        List<ArgumentBuilder<S, ?>> children = roots;
        for (String rest = input.strip(); !rest.isEmpty(); ) {
            String word = rest.split(" ", 2)[0], taken = null;
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                    next = child;
                    taken = word;
                }
            }
            for (ArgumentBuilder<S, ?> child : children) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    next = child;
                    taken = argument.getType().take(rest);
                    arguments.put(argument.getName(), taken);
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
            children = next.getArguments();
            rest = rest.substring(taken.length()).strip();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
