/*
 * A plain mutable holder with no checks, whose fields start as null. Readers fetch Display_Path
 * each time they load, so a later setDisplay_Path changes what is fetched next.
 */
package myapp.kannadstatus.custom;

/** One grid item: the entry's name and its image path. */
public class Element {

    private String Display_Name, Display_Path;

    public String getDisplay_Name() {
        return Display_Name;
    }

    public void setDisplay_Name(String display_Name) {
        Display_Name = display_Name;
    }

    public String getDisplay_Path() {
        return Display_Path;
    }

    public void setDisplay_Path(String display_Path) {
        Display_Path = display_Path;
    }
}
