/*
 * Serializable holder for a user's id, display name and mail.
 */
package com.briveren.bikub;

import java.io.Serializable;

class TracerUserMe implements Serializable {

    public String id;
    public String displayName;
    public String mail;
}
