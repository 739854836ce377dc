/*
 * Turns an XML list of user comments into UserComment objects appended to a list the caller
 * supplies. startDocument clears that list. Each UserComment opening tag creates a new comment,
 * each closing child element with text is converted and stored on that comment, and the closing
 * UserComment tag appends it to the list. Unlike the other handlers, it parses the raw buffer
 * directly with Long.parseLong.
 */
package com.pelronix.xml;

import com.dornevan.utils.LogUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.UserComment;

import java.util.List;

import org.xml.sax.SAXException;

public class GetUserCommentXmlHandler extends QuatenusDefaultHandler {

    /**
     * Comment being filled. It is replaced at each UserComment opening tag.
     */
    UserComment userComment         = null;
    List<UserComment> userCommentList  = null;

    public GetUserCommentXmlHandler(List<UserComment> list , QuatenusEncryptedResult result) {
        super(result);
        this.userCommentList = list;
    }

    @Override
    public void endMyElement(String uri, String localName, String qName)
            throws SAXException {

        if (localName.equals("UserComment")) {

            // Appends the comment when its tag closes, whether or not any field was set.
            userCommentList.add(userComment);
        } else {

            // Empty elements set nothing, so Long.parseLong is never called on an empty string.
            if ( valorActual.toString().equals("") ) {
                // vacio ----
            } else if (localName.equals("UserCommentId")){
                // Id fields are trimmed and then parsed, so " 42 " becomes 42. Non-numeric text
                // throws a NumberFormatException that is not caught here and propagates out of
                // endMyElement.
                userComment.setId(Long.parseLong(valorActual.toString().trim()));
            }
            else if (localName.equals("UserId")){
                userComment.setUserId(Long.parseLong(valorActual.toString().trim()));

            }
            else if (localName.equals("UserCommentText")){
                // Text fields are stored trimmed. The LastUpdatedUser element maps to
                // setLastUpdatedUserName.
                userComment.setText(valorActual.toString().trim());

            }
            else if(localName.equals("LastUpdatedUser")){
                userComment.setLastUpdatedUserName(valorActual.toString().trim());

            }
            else if(localName.equals("LastUpdatedUserId")){
                userComment.setLastUpdatedUserId(Long.parseLong(valorActual.toString().trim()));

            }
            else if (localName.equals("UserCommentDateAsEpoch")){
                // Unlike the id fields, a malformed date is caught and logged through LogUtils.
                // The date is then left unset and parsing continues.
                try {
                    userComment.setEpochSeconds(Long.parseLong(valorActual.toString().trim()));
                }
                catch(NumberFormatException except){
                    LogUtils.printException(except, false);
                }

            }
            else if (localName.equals("LastUpdatedDateEpoch")){
                try {
                    userComment.setLastUpdatedDateEpochSeconds(Long.parseLong(valorActual.toString().trim()));
                }
                catch(NumberFormatException except){
                    LogUtils.printException(except, false);
                }

            }
        }
    }


    /**
     * Empties the caller's list and resets the buffer before any element is handled.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        userCommentList.clear();
    }

    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            org.xml.sax.Attributes attributes)
            throws SAXException {

        // Clears text left from the previous element before this element's content is read.
        valorActual.delete(0, valorActual.length()); // clean the buffer

        if (localName.equals("UserComment")) {

            userComment = new UserComment();

        }
    }

}
