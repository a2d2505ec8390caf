/*
 * Contract for an object that reads and updates one of three account-linking states.
 */
package com.drabenex.gamescommon.analyticsevent;

public interface IAccountStateKnower {
    public enum AccountState{ACCOUNT_NOT_CREATED, LINK_CANCELLED, JUST_LINKED };

    public AccountState getState();

    public void setState(AccountState state);

}
