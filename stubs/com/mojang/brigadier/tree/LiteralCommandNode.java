// Stand-in for Mojang's brigadier com.mojang.brigadier.tree.LiteralCommandNode, written from the mod's calls.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    /**
     * Unlike Brigadier, never checks the input matches.
     */
    @Override public Object parse(StringReader reader) {
        // The dispatcher only offers a literal whose word it has already matched.
        reader.setCursor(reader.getCursor() + literal.length());
        return literal;
    }
}
