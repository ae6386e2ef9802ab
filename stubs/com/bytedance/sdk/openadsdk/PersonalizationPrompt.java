// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): the link to the personalised-ads settings page.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    private final String name;

    PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
