package com.fz.louyouhui.ui4.elements;

/**
 * The block a moment links to (a building or topic): its picture, name and text.
 */
public class TypeText {

    private String typePic;
    private String typeName;
    private String typeContent;

    public String getTypePic() {
        return typePic;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeContent() {
        return typeContent;
    }
}
