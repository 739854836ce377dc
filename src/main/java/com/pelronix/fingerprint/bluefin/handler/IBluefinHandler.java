package com.pelronix.fingerprint.bluefin.handler;

public abstract interface IBluefinHandler {

    /**
     * Method instructs the util-class to verify the integrity of the device it is connected to
     * @return the success or failure of the verification
     * */
    boolean verifyBFIntegrity();

    /**
     * Asks the util-class to request info from the device it is connected to
     * @return true if the response from the device is correct
     * */
    boolean getBFInfo();

    /**
     * Method instructs the util-class to run an echo-test on the device
     * @param eco - the byte array of bytes that should be sent (and then echoed back)
     * @return the same byte array that was sent, should all have been correct
     * */
    byte[] echoTest(byte[] eco);

    /**
     * Method instructs the util-class to run checks on the device it is connected to, 
     * so that it can then use it further
     * Methods called:
     * verifyBFintegrity();
     * getBFInfo();
     * setSessionKey();
     * @return a boolean to indicate if the device is now ready for further use
     * */
    boolean prepareDevice();

    /**
     * Method re-verifies the integrity of the device if it is already in a secure state
     * @return false if the verification of a secure device failed, true otherwise
     * */
    boolean confirmDeviceSecure();

    /**
     * Method instructs the util-class to get the fingerprint-image
     * @param collectNormalMode whether it should be a standard image or a “kommissionierungs-bild”
     * @return the byte[] with the information of the new captured image
     * */
    byte[] loadImage(boolean collectNormalMode);

    /**
     * Method simply returns the newest fingerprint-image
     * @return the byte[] with the information of the newest captured image
     * */
    byte[] getImgData();

    /**
     * Method tells the util to reset its data
     * */
    void clearData();

    /**
     * Method instructs the util-class to query the fingerprint status of the device
     * @return if the device is available or not
     * */
    boolean deviceAvailable();
    
    /**
     * Method instructs the util-class to close the Communication with the Bluefin
     * */
    void closeCom();

}
