/*
 * Builds a tree of container nodes. Each node keeps its own children in a list and serializes
 * itself and every descendant recursively into nested XML. addChild and removeChild keep the child
 * count inherited from the base class in step with the list, while getChildsSize reads the list
 * directly.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusContainerType extends QuatenusContainerTypeSimple {
    /**
     * init creates this list in every constructor, so it is never null after construction.
     */
    private ArrayList<QuatenusContainerType> childs;

    public QuatenusContainerType(int nodeId, String nodeText, int parentNodeId) {
        super( nodeId, nodeText, parentNodeId );
        init();
    }

    public QuatenusContainerType(int nodeId, String nodeText) {
        super( nodeId, nodeText );
        init();
    }

    public QuatenusContainerType() {
        init();
    }

    private void init() {
        childs = new ArrayList<QuatenusContainerType>();
    }

    public void addChild(QuatenusContainerType child) {
        childs.add( child );
        // Stores the new list size into the inherited count field so that it matches the list
        // after each addition.
        super.setChildsSize( getChildsSize() );
    }

    @Override
    public Integer getChildsSize() {
        return childs.size();
    }

    public QuatenusContainerType getChild(int index) {
        // Only the upper bound is checked. An index past the end gives null, but a negative index
        // still reaches ArrayList.get and throws IndexOutOfBoundsException.
        if (childs.size() <= index) {
            return null;
        }
        else {
            return childs.get( index );
        }
    }

    public void removeChild(QuatenusContainerType child) {
        // Neither this class nor its base defines equals, so removal matches by object identity. A
        // child that is not in the list leaves the list and the count unchanged.
        childs.remove( child );
        super.setChildsSize( getChildsSize() );
    }

    public int getNodeId() {
        // Unboxes the container id, so this throws NullPointerException when the id is null, as it
        // is after the no-argument constructor.
        return getContainerId();
    }

    public void setNodeId(Integer nodeId) {
        setContainerId( nodeId );
    }

    public void getXml( XmlSerializer serializer ) {

        try {
            String rootTagName = "QTreeViewNode";

            serializer.startTag( "", rootTagName );


            // ChildNodes is written only when there is at least one child, and it comes before
            // NodeId and NodeText. Each child calls this same method, so grandchildren nest inside
            // their parent's element.
            if (childs.size() > 0) {
                String childRootTagName = "ChildNodes";
                serializer.startTag( "", childRootTagName );

                for (QuatenusContainerType ct : childs) {
                    ct.getXml( serializer );
                }

                serializer.endTag( "", childRootTagName );
            }
            XMLUtils.addXMLTag( serializer, "NodeId", getNodeId() );
            XMLUtils.addXMLTag( serializer, "NodeText", getName() );

            serializer.endTag( "", rootTagName );
        }
        catch ( Exception e ) {
            Logger.Log( "Quatenus Error", "QuatenusContainerType::getXml", e.toString(), e, Logger.LogType.ERROR );
        }
    }

    /**
     * Returns the live list. Adding or removing through it skips the count update done by addChild
     * and removeChild.
     */
    public ArrayList<QuatenusContainerType> getChilds() {
        return childs;
    }
}
