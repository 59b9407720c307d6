/*
 * Stand-in for the other app version's route launcher (its framework, which no file holds): the
 * middleware router's navigation, its intent flags, started.
 */
package lib.seller.center.core.base.module.router;

import com.global.seller.center.middleware.core.nav.Navigation;

public class RouteLauncher {
    private final Navigation navigation;

    RouteLauncher(Navigation navigation) {
        this.navigation = navigation;
    }

    public void setFlags(int flags) {
        navigation.setFlags(flags);
    }

    public void addFlags(int flags) {
        navigation.addFlags(flags);
    }

    public void start() {
        navigation.start();
    }
}
