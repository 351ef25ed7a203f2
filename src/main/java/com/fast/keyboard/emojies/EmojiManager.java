package com.fast.keyboard.emojies;

import com.fast.keyboard.emojies.google.GoogleEmojiProvider;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the emoji set that the keyboard's emoji key shows.
 */
public final class EmojiManager {
    private static volatile List<String> emojis = Collections.emptyList();

    public static void install(GoogleEmojiProvider provider) {
        emojis = provider.getEmojis();
    }

    public static List<String> getEmojis() {
        return emojis;
    }
}
