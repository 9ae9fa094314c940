/*
 * Holds one column's name, type and constraints as immutable values. It can compare those
 * constraints with another description and print them back in column-definition form.
 */
package com.brirevan.database.ormlite;

/**
 * A column of a table as SQLite describes it (PRAGMA table_info).
 */
public class ColumnStruct {

    private final String name;
    private final String type;
    private final boolean notNull;
    private final String defaultValue;
    private final boolean primaryKey;

    public ColumnStruct(String name, String type, boolean notNull, String defaultValue, boolean primaryKey) {
        this.name = name;
        this.type = type;
        this.notNull = notNull;
        this.defaultValue = defaultValue;
        this.primaryKey = primaryKey;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the column's type and limits (not null, default, primary key) are those of the other.
     */
    public boolean sameLimits(ColumnStruct other) {
        // String.valueOf lets null types or defaults compare without a NullPointerException. Types
        // ignore case, so INTEGER matches integer, while defaults must match exactly.
        return String.valueOf(type).equalsIgnoreCase(String.valueOf(other.type)) && notNull == other.notNull
                && String.valueOf(defaultValue).equals(String.valueOf(other.defaultValue)) && primaryKey == other.primaryKey;
    }

    @Override
    public String toString() {
        // Example: name id, type INTEGER, not null and primary key print as id INTEGER NOT NULL
        // PRIMARY KEY.
        return name + " " + type + (notNull ? " NOT NULL" : "") + (defaultValue != null ? " DEFAULT " + defaultValue : "")
                + (primaryKey ? " PRIMARY KEY" : "");
    }
}
