// Stand-in for the signed-in user (sign-in is not rebuilt here): a run signs in and out, and the
// listeners hear it.
package com.tuya.smart.interior.user;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class TuyaUser {
    private final List<Consumer<Boolean>> loginListeners = new CopyOnWriteArrayList<>();
    private volatile boolean login;

    public boolean isLogin() {
        return login;
    }

    public void addLoginListener(Consumer<Boolean> listener) {
        loginListeners.add(listener);
    }

    public void login() {
        setLogin(true);
    }

    public void logout() {
        setLogin(false);
    }

    private void setLogin(boolean login) {
        this.login = login;
        for (Consumer<Boolean> listener : loginListeners) {
            listener.accept(login);
        }
    }
}
