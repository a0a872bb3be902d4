// Stand-in for Mojang's brigadier com.mojang.brigadier.exceptions.CommandExceptionType, written from the mod's calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
