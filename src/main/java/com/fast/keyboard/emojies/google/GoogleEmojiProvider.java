package com.fast.keyboard.emojies.google;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji set: the faces of Unicode's Emoticons block, U+1F600 to U+1F64F, as text.
 */
public class GoogleEmojiProvider {

    public List<String> getEmojis() {
        List<String> emojis = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        return emojis;
    }
}
