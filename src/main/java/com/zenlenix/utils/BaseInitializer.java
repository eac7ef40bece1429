package com.zenlenix.utils;

/**
 * Made by BaseLib.init; it holds nothing and does nothing.
 */
public class BaseInitializer {
}
