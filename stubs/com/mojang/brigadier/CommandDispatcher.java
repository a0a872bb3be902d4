// Stand-in for Mojang's brigadier com.mojang.brigadier.CommandDispatcher, written from the mod's calls.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public CommandNode<S> getRoot() { return root; }


    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // The whole input is parsed (literals first, requirements checked) before the command runs.
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), source, new LinkedHashMap<>());
        if (parse.error != null) throw parse.error;
        return parse.command.run(new CommandContext<>(source, parse.arguments));
    }

    private record Parse<S>(Command<S> command, Map<String, Object> arguments, CommandSyntaxException error) {}

    private Parse<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) {
            return node.getCommand() != null ? new Parse<>(node.getCommand(), arguments, null)
                    : new Parse<>(null, null, CommandSyntaxException.unknownCommand(reader));
        }
        int cursor = reader.getCursor();
        Parse<S> deeper = null;
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (CommandNode<S> child : relevantNodes(node, reader)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader.getString());
            r.setCursor(cursor);
            Object value;
            try {
                value = child.parse(r);
                // Trailing data here gives unknownArgument, where brigadier throws its
                // expected-argument-separator error.
                if (r.canRead() && r.peek() != ' ') throw CommandSyntaxException.unknownArgument(r);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            if (child instanceof ArgumentCommandNode) args.put(child.getName(), value);
            Parse<S> result;
            if (r.canRead(2)) {
                r.skip();
                result = parseNodes(child, r, source, args);
            } else {
                // A single trailing space still ends here and the command runs; brigadier would
                // reject it, since its reader is left with unread input.
                result = child.getCommand() != null ? new Parse<>(child.getCommand(), args, null)
                        : new Parse<>(null, null, CommandSyntaxException.unknownCommand(r));
            }
            // The first child that parses through wins; brigadier tries all of them and keeps the
            // best, preferring one that read all the input.
            if (result.error == null) return result;
            if (deeper == null) deeper = result;
        }
        if (deeper != null) return deeper;
        if (errors.size() == 1) return new Parse<>(null, null, errors.get(0));
        return new Parse<>(null, null, cursor == 0 ? CommandSyntaxException.unknownCommand(reader) : CommandSyntaxException.unknownArgument(reader));
    }

    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String input = reader.getString();
        int end = input.indexOf(' ', reader.getCursor());
        CommandNode<S> literal = node.getChild(input.substring(reader.getCursor(), end < 0 ? input.length() : end));
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> out = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) if (child instanceof ArgumentCommandNode) out.add(child);
        return out;
    }
}
