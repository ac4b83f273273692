/*
 * Holds a name and a language tag for the speech screen. The comparator looks only at names and
 * ignores case, so two languages with the same name but different tags compare as equal. compare
 * throws if either name is null, and the no-argument constructor leaves the name null.
 */
package model;

import java.util.Comparator;

/**
 * A speech-recognition language: its display name and its language tag. An instance made with no
 * arguments serves as the Comparator that orders languages by name.
 */
public class Language implements Comparator<Language> {

    private String name;
    private String code;

    public Language() {
    }

    public Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int compare(Language first, Language second) {
        return first.getName().compareToIgnoreCase(second.getName());
    }

    /**
     * The spinner shows this.
     */
    @Override
    public String toString() {
        return name;
    }
}
