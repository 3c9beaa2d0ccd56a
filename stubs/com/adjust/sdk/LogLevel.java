package com.adjust.sdk;

/** Stand-in for Adjust SDK v4 LogLevel. */
public enum LogLevel {
    VERBOSE
}
