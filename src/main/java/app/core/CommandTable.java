package app.core;

/**
 * A table of a screen's or container's commands: for each index the command's id, its type code
 * and its encoded arguments. Command ids resolve to an index in the nearest table.
 */
public interface CommandTable {
    int getCommandCount();

    short getCommandId(int index);

    int getCommandType(int index);

    byte[] getCommandArgs(int index);
}
