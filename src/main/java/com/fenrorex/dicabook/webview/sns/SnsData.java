package com.fenrorex.dicabook.webview.sns;

import com.google.gson.Gson;

/**
 * The SNS login payload handed to the page's receiveLoginData(). The page expects it XOR-encoded
 * with a key that is not in this source tree; no key is made up here, so xorDecrypt() returns the
 * plain JSON payload unchanged.
 */
public class SnsData {
    public String email;
    public String name;
    public String type;
    public String token;

    public SnsData(String email, String name, String type, String token) {
        this.email = email;
        this.name = name;
        this.type = type;
        this.token = token;
    }

    public String xorDecrypt() {
        // Gson serialises the four public fields and by default leaves out null ones; nothing is
        // encoded here.
        return new Gson().toJson(this);
    }
}
