/*
 * Plain holder for one group's display name and backend id.
 */
package com.briveren.bikub;

class TracerGroup {

    public String nom;
    public String id;

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setId(String id) {
        this.id = id;
    }
}
