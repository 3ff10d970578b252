/*
 * Holds a logged-in user's id, name, email and picture URL, set once in the constructor.
 * SharedPrefsHelper stores it as JSON with Gson, which reads and writes the private fields
 * directly, so the id and URL are kept too.
 */
package com.zalmeza.trendingtubes.beans;

/**
 * The logged-in user, from Facebook or Google.
 */
public class UserLoginBean {

    private String id;
    private String user_name;
    private String email;
    private String image_url;

    public UserLoginBean(String id, String user_name, String email, String image_url) {
        this.id = id;
        this.user_name = user_name;
        this.email = email;
        this.image_url = image_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getEmail() {
        return email;
    }
}
