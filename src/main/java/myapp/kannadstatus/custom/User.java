/*
 * Has no setters; the public empty constructor lets a mapper create the object and fill both
 * fields.
 */
package myapp.kannadstatus.custom;

/** One entry of the database node "kanndaphotos", mapped from its keys. */
public class User {

    private String name, path;

    public User() {
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
