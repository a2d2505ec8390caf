/*
 * The fields keep the snake_case key names. The constructor sets the device and both installation
 * ids; notification_id and account_type stay null unless their setters are called.
 */
package com.drabenex.gamescommon.login.datasource.dto;

/**
 * The device sent with logins and push registrations.
 */
public class DeviceInfo {

    private String device;
    private String installation_id;
    private String old_installation_id;
    private String notification_id;
    private String account_type;

    public DeviceInfo(String device, String installationId, String oldInstallationId) {
        this.device = device;
        this.installation_id = installationId;
        this.old_installation_id = oldInstallationId;
    }

    public String getInstallation_id() {
        return installation_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }
}
