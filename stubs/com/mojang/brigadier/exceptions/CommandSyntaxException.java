// Stand-in for Mojang's brigadier com.mojang.brigadier.exceptions.CommandSyntaxException, written from the mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public static CommandSyntaxException unknownCommand(StringReader reader) { return UNKNOWN_COMMAND.createWithContext(reader); }
    public static CommandSyntaxException unknownArgument(StringReader reader) { return UNKNOWN_ARGUMENT.createWithContext(reader); }
    /**
     * The whole input follows the position here, while brigadier shows at most the ten characters
     * before the cursor, led by "..." if more precede, then "<--[HERE]".
     */
    @Override public String getMessage() { return input == null ? message.getString() : message.getString() + " at position " + cursor + ": " + input; }
    public Message getRawMessage() { return message; }
    public CommandExceptionType getType() { return type; }
}
