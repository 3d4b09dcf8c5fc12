package pl.zenteno.android.sennik;

/**
 * The IWA settings the demo screen hands to IWA.init: the account in force at init.
 */
public final class IwaConfig {
    public final String account;

    public IwaConfig(String account) {
        this.account = account;
    }

    public static final class Builder {
        public String account;

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public IwaConfig build() {
            return new IwaConfig(account);
        }
    }
}
