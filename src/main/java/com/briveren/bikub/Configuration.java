/*
 * Holds the backend base URL, which tests reassign to their own server's port.
 */
package com.briveren.bikub;

class Configuration {

    // the backend server; stubs/backend/BackendServer.java serves it on this machine
    static String host = "http://localhost:8080";
}
