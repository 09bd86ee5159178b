/*
 * Tests the login screen. The stored password typed in upper case at the video's pause must open
 * the missile scene with progress 8. Clicking login with an empty field must open game over.
 */
package com.solvevia.secretagent3;

import android.app.Activity;
import android.widget.EditText;

import com.solvevia.secretagent3.activities.GameOverActivity;
import com.solvevia.secretagent3.activities.GamePlay7LoginActivity;
import com.solvevia.secretagent3.activities.GamePlay8MissileActivity;

import org.junit.Test;

/** The login. */
public class LoginTest extends SceneTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets a freshly set-up login
     * screen.
     */
    private final Activity scene = open(GamePlay7LoginActivity.class);

    @Test
    public void thePasswordInAnyCaseAtThePauseOpensTheMissile() throws Exception {
        play(scene, R.id.vv_third, 92000, 89100);
        awaitShown(scene, R.id.rl_puzzle);
        ((EditText) scene.findViewById(R.id.et_mac_login))
                .setText(scene.getString(R.string.mac_password).toUpperCase());
        click(scene, R.id.iv_login);
        assertOpens(scene, GamePlay8MissileActivity.class, 8);
    }

    @Test
    public void anEmptyPasswordIsGameOver() {
        click(scene, R.id.iv_login);
        assertOpens(scene, GameOverActivity.class);
    }
}
