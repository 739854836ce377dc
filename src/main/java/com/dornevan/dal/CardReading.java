/*
 * Turns the raw text of up to three magnetic-stripe tracks into a CardReadInfo. Each track has a
 * nested parser class whose constructor does all the work, filling fields that start as empty
 * strings and stay empty when the input does not match; the parseTrackN helpers only construct
 * them. fromTracks drives the flow: track 1 must yield a card number, otherwise the result is null
 * and tracks 2 and 3 are not parsed. Card number, names, expiration and service code all come from
 * track 1, while tracks 2 and 3 contribute only their extra data.
 */
package com.dornevan.dal;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardReading
{
    /**
     * Parses a track 1 string of the form %B<number>^<LAST/FIRST>^<exp><service><extra>?, where
     * the leading % and the trailing ? may be left out.
     */
    private static class Track1
    {
        private String cardNumber;
        private String name;
        private String lastName;
        private String expirationDate;
        private String serviceCode;
        private String extraData;

        public Track1(String trackData)
        {
            this.cardNumber = "";
            this.name = "";
            this.lastName = "";
            this.expirationDate = "";
            this.serviceCode = "";
            this.extraData = "";

            String fullName;
            String[] splittedString;
            // Groups: 1 is 1 to 19 digits, 2 is 2 to 26 characters without a caret, 3 is four
            // digits or a lone caret, 4 is three digits or a lone caret, and 5 is everything up to
            // an optional final ?. An absent expiration or service code is therefore stored as
            // "^", not as an empty string. Example: %B1234567890123456^DOE/JOHN^4321101xyz? gives
            // number 1234567890123456, expiration 4321, service code 101 and extra data xyz.
            String regex = "^%?B([0-9]{1,19})\\^([^\\^]{2,26})\\^([0-9]{4}|\\^)([0-9]{3}|\\^)([^\\?]*)\\??$";
            // A null trackData makes matcher throw NullPointerException; only Track3 checks for
            // null.
            Matcher m = Pattern.compile(regex).matcher(trackData);
            if(m.find())
            {
                // groupCount reports the number of groups in the pattern, five here, not how many
                // took part in the match, so each of these branches runs whenever find succeeds.
                if (m.groupCount() >= 1)
                {
                    this.cardNumber = m.group(1);
                    Log.d("MagneticCardRead", "parseTrack1: cardNumber length: " + this.cardNumber.length());
                }
                if (m.groupCount() >= 2)
                {
                    fullName = m.group(2);
                    Log.d("MagneticCardRead", "parseTrack1: name length: " + fullName.length());

                    // Name field is "LASTNAME/FIRSTNAME"
                    splittedString = fullName.split("/");
                    // DOE/JOHN splits into lastName DOE and name JOHN, and a value with no slash
                    // goes entirely to lastName, leaving name empty. The length check is needed
                    // because split drops trailing empty strings, so a value such as // yields an
                    // empty array.
                    if(splittedString.length > 0)
                    {
                        this.lastName = splittedString[0];
                        if(splittedString.length > 1)
                        {
                            this.name = splittedString[1];
                        }
                    }
                }
                if (m.groupCount() >= 3)
                {
                    this.expirationDate = m.group(3);
                    Log.d("MagneticCardRead", "parseTrack1: expDate: " + this.expirationDate);
                }
                if (m.groupCount() >= 4)
                {
                    this.serviceCode = m.group(4);
                    Log.d("MagneticCardRead", "parseTrack1: srvCode: " + this.serviceCode);
                }
                if (m.groupCount() >= 5)
                {
                    this.extraData = m.group(5);
                    Log.d("MagneticCardRead", "parseTrack1: extraData: " + this.extraData);
                }
            }
        }

        public String getCardNumber()
        {
            return cardNumber;
        }

        public String getName()
        {
            return name;
        }

        public String getLastName()
        {
            return lastName;
        }

        public String getExpirationDate()
        {
            return expirationDate;
        }

        public String getServiceCode()
        {
            return serviceCode;
        }

        public String getExtraData()
        {
            return extraData;
        }
    }

    private static Track1 parseTrack1(String trackData)
    {
        return new Track1(trackData);
    }

    private static class Track2
    {
        private String cardNumber;
        private String expirationDate;
        private String serviceCode;
        private String extraData;

        public Track2(String trackData)
        {
            this.cardNumber = "";
            this.expirationDate = "";
            this.serviceCode = "";
            this.extraData = "";

            // Same scheme for track 2: ;<number>=<exp><service><extra>?, where = separates the
            // number and is also what gets stored when the expiration or service code is absent.
            // Example: ;1234567890123456=4321101xyz? gives number 1234567890123456, expiration
            // 4321, service code 101 and extra data xyz.
            String regex = "^\\;?([0-9]{1,19})\\=([0-9]{4}|\\=)([0-9]{3}|\\=)([^\\?]*)\\??$";
            Matcher m = Pattern.compile(regex).matcher(trackData);
            if(m.find())
            {
                if (m.groupCount() >= 1)
                {
                    this.cardNumber = m.group(1);
                    Log.d("MagneticCardRead", "parseTrack2: cardNumber length: " + this.cardNumber.length());
                }
                if (m.groupCount() >= 2)
                {
                    this.expirationDate = m.group(2);
                    Log.d("MagneticCardRead", "parseTrack2: expDate: " + this.expirationDate);
                }
                if (m.groupCount() >= 3)
                {
                    this.serviceCode = m.group(3);
                    Log.d("MagneticCardRead", "parseTrack2: srvCode: " + this.serviceCode);
                }
                if (m.groupCount() >= 4)
                {
                    this.extraData = m.group(4);
                    Log.d("MagneticCardRead", "parseTrack2: extraData: " + this.extraData);
                }
            }
        }

        public String getCardNumber()
        {
            return cardNumber;
        }

        public String getExpirationDate()
        {
            return expirationDate;
        }

        public String getServiceCode()
        {
            return serviceCode;
        }

        public String getExtraData()
        {
            return extraData;
        }
    }

    private static Track2 parseTrack2(String trackData)
    {
        return new Track2(trackData);
    }

    private static class Track3
    {
        private String extraData;

        public Track3(String trackData)
        {
            // A null input leaves extraData as the empty string instead of throwing.
            this.extraData = "";

            // Track 3 is kept unparsed as extra data
            if(trackData != null)
            {
                this.extraData = trackData;
                Log.d("MagneticCardRead", "parseTrack3: extraData: " + this.extraData);
            }
        }

        public String getExtraData()
        {
            return extraData;
        }
    }

    private static Track3 parseTrack3(String trackData)
    {
        return new Track3(trackData);
    }

    /**
     * Returns null when track 1 gives no card number; in that case track2 and track3 are never
     * read, so a null there does no harm.
     */
    public static CardReadInfo fromTracks(String track1, String track2, String track3)
    {
        CardReadInfo cardInfo = null;
        Track1 tk1 = parseTrack1(track1);
        if(tk1.getCardNumber() != null && tk1.getCardNumber().length() > 0)
        {
            Track2 tk2 = parseTrack2(track2);
            Track3 tk3 = parseTrack3(track3);
            // A card number starting with this fixed prefix produces a CardReadInfoAngolaCitizen,
            // and any other number produces a plain CardReadInfo built from the same arguments.
            if(tk1.getCardNumber().startsWith("60908100"))
            {
                cardInfo = new CardReadInfoAngolaCitizen(tk1.getCardNumber(), tk1.getName(), tk1.getLastName(), tk1.getExpirationDate(), tk1.getServiceCode(), tk1.getExtraData(), tk2.getExtraData(), tk3.getExtraData());
            }
            else
            {
                cardInfo = new CardReadInfo(tk1.getCardNumber(), tk1.getName(), tk1.getLastName(), tk1.getExpirationDate(), tk1.getServiceCode(), tk1.getExtraData(), tk2.getExtraData(), tk3.getExtraData());
            }
        }
        return cardInfo;
    }

    public static CardReadInfo fromQRCode(String codeValue)
    {
        return null;
    }
}
