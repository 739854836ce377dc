/*
 * Rebuilds task items from a result whose values sit in three parallel sequences under
 * GetTasksOfUserResult: ActionDate/long, LastAction/char and TaskId/int. startElement pushes each
 * tag onto a breadcrumb stack together with its parent, so endMyElement can tell where a value
 * sits. Values are collected per sequence in document order. When GetTasksOfUserResult closes,
 * they are paired by index into GetTasksOfUserItem objects added to the caller's list.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.web.dal.GetTasksOfUserItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * GetTasksOfUserItem parser
 */
public class GetTasksOfUserXMLHandler extends QuatenusDefaultHandler {

    private List<GetTasksOfUserItem> mList = null;
    /**
     * These buffers are filled in document order and read only at the end of GetTasksOfUserResult.
     * This class never clears them, so one handler keeps the values of every document it parses.
     */
    private final List<Long> mEpochList;
    private final List<Character> mActionList;
    private final List<Integer> mTaskIdList;
    private BreadcrumbStack mBreadcrumbStack;

    public GetTasksOfUserXMLHandler(List<GetTasksOfUserItem> pList, QuatenusEncryptedResult _ValorDescomprimido) {

        super(_ValorDescomprimido);

        mList = pList;

        mEpochList = new ArrayList<>();
        mActionList = new ArrayList<>();
        mTaskIdList = new ArrayList<>();

        mBreadcrumbStack = new BreadcrumbStack();

    }

    @Override
    public void endMyElement(String uri, String localName, String qName)
            throws SAXException {

        // Popping first leaves the closing element's parent on top. So stackHead is the parent and
        // its own parent is the grandparent, which must be GetTasksOfUserResult.
        mBreadcrumbStack.pop();
        BreadcrumbElement stackHead = mBreadcrumbStack.peekOrEmpty();

        if (localName.equals("GetTasksOfUserResult")) {

            int taskCount = mEpochList.size();
            int actionCount = mActionList.size();
            int taskIdCount = mTaskIdList.size();

            // Pairs values by index up to the shortest sequence. With 3 dates, 2 actions and 3
            // ids, only 2 items are made and the extra values are dropped.
            for (int id = 0; id < actionCount && id < taskCount && id < taskIdCount; id++) {

                mList.add(new GetTasksOfUserItem(
                        mTaskIdList.get(id),
                        mEpochList.get(id),
                        mActionList.get(id)
                ));
            }

        } else if (!valorActual.toString().equals("")) {

            BreadcrumbElement stackHeadParent = stackHead.getParentOrEmpty();

            if (stackHeadParent.getValue().equals("GetTasksOfUserResult")) {

                if (stackHead.getValue().equals("ActionDate")) {

                    if (localName.equals("long")) {
                        // The value arrives in seconds; times 1000 gives milliseconds, so 60
                        // becomes 60000.
                        mEpochList.add(getCurrentValueAsLong() * 1000); //miliseconds
                    }

                } else if (stackHead.getValue().equals("LastAction")) {

                    if (localName.equals("char")) {
                        mActionList.add(getCurrentValueAsChar());
                    }

                } else if (stackHead.getValue().equals("TaskId")) {

                    if (localName.equals("int")) {
                        mTaskIdList.add(getCurrentValueAsInt());
                    }
                }
            }
        }
    }

    @Override
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());

        mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack.peekOrEmpty()));
    }

}
