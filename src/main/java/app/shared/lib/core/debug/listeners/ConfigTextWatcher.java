package app.shared.lib.core.debug.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.base2.AppConfig;

/**
 * Debug screen: a test field that writes its trimmed text to its AppConfig key. An emptied field
 * stores "", which the readers treat as no override.
 */
public class ConfigTextWatcher implements TextWatcher {

    public final String key;

    public ConfigTextWatcher(String key) {
        this.key = key;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        AppConfig.putString(key, editable.toString().trim());
    }
}
