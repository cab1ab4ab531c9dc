package com.fenrorex.dicabook.manager.ai.captioning;

/**
 * Supplies the caption services' API keys ("gemini", "gpt4o"). In the published app each key ships
 * as an encrypted file that this class decrypts; that file and its decoding are not part of this
 * project, and no key is made up here. Every name therefore gets an empty key: the request then
 * carries no key, the service (or the missing network) refuses it, and CaptionSender reports the
 * failure to its callback (no captions, "caption failed" toast).
 */
public class APIKeyManager {

    /**
     * The name is never read, so every service gets the same result.
     */
    public static String loadDecryptedAPIKeyFromEncryptedFile(String name) {
        return "";
    }
}
