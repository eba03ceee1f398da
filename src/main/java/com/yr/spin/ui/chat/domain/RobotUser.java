/*
 * Chat user whose name is lowercased before reaching EaseUser.
 */
package com.yr.spin.ui.chat.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
