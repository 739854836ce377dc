/*
 * Parses UserPayroll records, each with a nested UserPayrollAllowances list, from an XML response
 * into the caller's list. startElement pushes every opening tag onto a breadcrumb stack, linking
 * it to the element that encloses it. endMyElement pops that entry and inspects the parent and
 * grandparent, so fields sharing a name, such as LastUpdatedUserId, go to the allowance when
 * nested under UserPayrollAllowances/UserPayrollAllowance and to the payroll otherwise. Allowances
 * are collected in a working list that is attached to the payroll when UserPayrollAllowances
 * closes.
 */
package com.pelronix.xml;

import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.UserPayroll;
import com.pelronix.web.dal.UserPayrollAllowance;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xml.sax.SAXException;

public class GetUsersPayrollsXmlHandler extends QuatenusDefaultHandler {

    /**
     * Payroll being filled, replaced at each UserPayroll opening tag.
     */
    private UserPayroll userPayroll = null;
    /**
     * Allowance being filled, replaced at each UserPayrollAllowance opening tag.
     */
    private UserPayrollAllowance userPayrollAllowance = null;
    private List<UserPayroll> userPayrollList = null;
    /**
     * Working list of allowances for the current payroll. It is created once and cleared at each
     * UserPayrollAllowances opening tag.
     */
    private List<UserPayrollAllowance> userPayrollAllowanceList = null;

    /**
     * Path of open elements. Each entry holds a local name and a link to the entry of its
     * enclosing element.
     */
    private BreadcrumbStack mBreadcrumbStack;

    public GetUsersPayrollsXmlHandler(List<UserPayroll> list , QuatenusEncryptedResult result) {
        super(result);
        this.userPayrollList   = list;
        this.userPayrollAllowanceList = new ArrayList<>();
        this.mBreadcrumbStack = new BreadcrumbStack();
    }

    @Override
    public void endMyElement(String uri, String localName, String qName)
            throws SAXException {

        // pop the stack
        mBreadcrumbStack.pop();
        // Because the closing element is popped first, this is its parent. For UserPayroll >
        // UserPayrollAllowances > UserPayrollAllowance > ToPay, closing ToPay gives the parent
        // UserPayrollAllowance and the grandparent UserPayrollAllowances.
        final BreadcrumbElement parentNode =  mBreadcrumbStack.peekOrEmpty();

        if (localName.equals("UserPayroll")) {
            // The payroll is appended only if one was created by an opening UserPayroll tag.
            if (userPayroll != null)
            userPayrollList.add(userPayroll);
        }
        else if (parentNode.getParent().getValue().equals("UserPayrollAllowances")){

            // Covers grandchildren of UserPayrollAllowances. Only children of a
            // UserPayrollAllowance element are applied, and only once that allowance exists.
            if (!parentNode.getValue().equals("UserPayrollAllowance") || userPayrollAllowance == null)
                // if we're not in a Allowance, or else, the Allowance is NULL (error) skip....
                return;

            // The allowance fields share names with payroll fields, which is why the ancestor test
            // above must come before the payroll branches.
            if (localName.equals("LastUpdatedDateAsEpoch")) {
                this.userPayrollAllowance.setLastUpdatedDateAsEpoch(getCurrentValueAsLongOrNull());
            }
            else if (localName.equals("LastUpdatedUserId")) {
                this.userPayrollAllowance.setLastUpdatedUserId(getCurrentValueAsIntOrNull());
            }
            else if (localName.equals("LastUpdatedUserLogin")) {
                this.userPayrollAllowance.setLastUpdatedUserLogin(getCurrentValueAsString());
            }
            else if (localName.equals("LastUpdatedUserName")) {
                this.userPayrollAllowance.setLastUpdatedUserName(getCurrentValueAsString());
            }
            else if (localName.equals("ToPay")) {
                this.userPayrollAllowance.setToPay(getCurrentValueAsBooleanOrNull());
            }
            else if (localName.equals("UserAllowanceId")) {
                this.userPayrollAllowance.setUserAllowanceId(getCurrentValueAsLongOrNull());
            }
            else if (localName.equals("UserAllowanceTypeId")) {
                this.userPayrollAllowance.setUserAllowanceTypeId(getCurrentValueAsLongOrNull());
            }
            else if (localName.equals("UserPayrollAllowanceId")) {
                this.userPayrollAllowance.setUserPayrollAllowanceId(getCurrentValueAsLongOrNull());
            }
        }
        else if (parentNode.getValue().equals("UserPayrollAllowances")){
            // A direct child of UserPayrollAllowances is stored only when it is a
            // UserPayrollAllowance element.
            if (localName.equals("UserPayrollAllowance")){
                // the stored one....
                if (userPayrollAllowance != null)
                    userPayrollAllowanceList.add(userPayrollAllowance);
            }
        }
        else if (localName.equals("UserPayrollAllowances"))
            userPayroll.setUserPayrollAllowances(userPayrollAllowanceList);
        else if (localName.equals("CompanyId"))
            userPayroll.setCompanyId(getCurrentValueAsIntOrNull());
        else if (localName.equals("ExtraSeconds"))
            userPayroll.setExtraSeconds(getCurrentValueAsLongOrNull());
        else if (localName.equals("IsReadOnly"))
            userPayroll.setIsReadOnly(getCurrentValueAsBoolean());
        else if (localName.equals("LastUpdatedDateAsEpoch"))
            userPayroll.setLastUpdatedDateAsEpoch(getCurrentValueAsLongOrNull());
        else if (localName.equals("LastUpdatedUserId"))
            userPayroll.setLastUpdatedUserId(getCurrentValueAsIntOrNull());
        else if (localName.equals("LastUpdatedUserLogin"))
            userPayroll.setLastUpdatedUserLogin(getCurrentValueAsString());
        else if (localName.equals("LastUpdatedUserName"))
            userPayroll.setLastUpdatedUserName(getCurrentValueAsString());
        else if (localName.equals("PaidSeconds"))
            userPayroll.setPaidSeconds(getCurrentValueAsLongOrNull());
        else if (localName.equals("PayrollDateAsEpoch")) {
            // An empty or missing value returns early and leaves the payroll date unset.
            Long dateAsEpochUTC = getCurrentValueAsLongOrNull();
            if (dateAsEpochUTC == null )
                return;
            // TimeZone.getOffset expects milliseconds and returns milliseconds, so the value is
            // multiplied by 1000 before the call and the result divided by 1000. In a zone one
            // hour ahead of UTC, the offset is 3600000 ms, giving 3600 s.
            int currentOffset = TimeZone.getDefault().getOffset(dateAsEpochUTC * 1000) / 1000;
            // Subtracts the local offset in seconds. With that 3600 s offset, a value of 86400 is
            // stored as 82800.
            userPayroll.setPayrollDateAsEpoch(dateAsEpochUTC - currentOffset);
        }
        else if (localName.equals("UserId"))
            userPayroll.setUserId(getCurrentValueAsIntOrNull());
        else if  (localName.equals("UserPayrollId"))
            userPayroll.setUserPayrollId(getCurrentValueAsLongOrNull());
    }

    /**
     * Empties the caller's list and resets the buffer. The breadcrumb stack and the allowance list
     * are not reset here.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        userPayrollList.clear();
    }

    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            org.xml.sax.Attributes attributes)
            throws SAXException {

        // Clears text left from the previous element before this element's content is read.
        valorActual.delete(0, valorActual.length()); // clean the buffer current value....

        if (localName.equals("UserPayroll")) {
            userPayroll = new UserPayroll();
        }
        else if (localName.equals("UserPayrollAllowance")){
            userPayrollAllowance = new UserPayrollAllowance();
        }
        else if (localName.equals("UserPayrollAllowances")){
            // Empties the working list before this payroll's allowances are collected.
            userPayrollAllowanceList.clear();
        }

        // The push happens after the checks above, so the parent link is the element still open
        // around this one.
        mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack.peekOrEmpty()));
    }

}
