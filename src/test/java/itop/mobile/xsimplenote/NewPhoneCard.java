package itop.mobile.xsimplenote;

import java.io.File;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import itop.mobile.xsimplenote.util.FileStorage;

/**
 * Each test is a new phone: its card holds no account copy (registerAccount.xml) from the test
 * before. The card's folder outlives a test because the settings that name it are static.
 */
public class NewPhoneCard implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Before the first test no application exists yet, so no earlier account copy can be on
        // the card.
        if (ValritorApplication.getInstance() != null) {
            new File(FileStorage.getRegisterAccountPath()).delete();
        }
    }
}
