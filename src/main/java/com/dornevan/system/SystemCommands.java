/*
 * Runs root-level actions by starting an "su" process, writing shell lines to its standard input,
 * closing that input and waiting for the process to end. The root-shell methods return true only
 * when the exit status is 0; on IOException or InterruptedException they log the error and return
 * false. Paths given to the file commands pass through quote, so each reaches the shell as one
 * literal word. None of the copy or move methods remounts /system; mountSystemRw and mountSystemRo
 * do that separately. readOutputFromCommand and copyFile work without su: the first runs a command
 * directly and collects its output, and the second copies bytes with Java streams.
 */
package com.dornevan.system;

import android.util.Log;

import com.dornevan.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.StringTokenizer;

public class SystemCommands {

    /**
     * The command is written to the root shell verbatim, so it may hold several lines or any shell
     * syntax, and it is first echoed to standard output. The trailing exit has no argument, so it
     * returns the status of the last command run, and the result reflects the last line of the
     * given text.
     */
    public boolean executeShellCommand(String command)
    {
        System.out.println(command);
        try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
            os.write((command + "\nexit\n").getBytes());
            os.close();

            return suProcess.waitFor() == 0;
        }
        catch (IOException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }
    

    /**
     * Sends only exit, so this is true only when su starts and its shell ends with status 0; if su
     * cannot be run at all, exec throws IOException and false is returned.
     */
    public boolean testSuperuser() {
        try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
            os.write("exit\n".getBytes());
            os.close();
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }


    /**
     * Remounts the /system partition read-write as root; the plain exit passes on mount's status,
     * so true means the remount succeeded. mountSystemRo reverses it.
     */
    public boolean mountSystemRw()
    {
        try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
            os.write("mount -o remount,rw /system \nexit\n".getBytes());
            os.close();
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }    
    
    
    /**
     * Same pattern as mountSystemRw but remounts /system read-only.
     */
    public boolean mountSystemRo()
    {
        try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
            os.write("mount -o remount,ro /system \nexit\n".getBytes());
            os.close();
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }    

    
    /**
     * Wraps a path in single quotes so the shell performs no expansion or word splitting on it;
     * each embedded quote becomes '\'' (close, escaped quote, reopen). Example: /sdcard/it's.apk
     * becomes '/sdcard/it'\''s.apk'. A null path throws NullPointerException from replace.
     */
    private static String quote(String path)
    {
        return "'" + path.replace("'", "'\\''") + "'";
    }


    /**
     * Copies one file as root with cp; since exit passes on cp's status, true means cp succeeded.
     * As with cp itself, the target may be a file path or an existing directory.
     */
    public boolean copy(String orignalfilepath,String targetfilepath)
    {
        try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
            os.write(("cp "+quote(orignalfilepath) +" "+ quote(targetfilepath) +"\n"+"exit\n").getBytes());
            os.close();
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }


    public boolean copyFolder(String folderpath,String targetfolderpath)
    {
    	try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
                                   
                // -R makes cp recursive, so the whole folder tree is copied; the flag is written
                // after the two quoted paths.
                os.write(("cp "+quote(folderpath)+" "+quote(targetfolderpath)+" -R" + "\n").getBytes());
                os.write("exit\n".getBytes());
                os.close();
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
            
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }
    
    /**
     * mv moves or renames a file or folder as root; if the target is an existing directory, the
     * source ends up inside it.
     */
    public boolean moveFolder(String folderpath,String targetfolderpath)
    {
    	try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
                                   
                os.write(("mv "+quote(folderpath)+" "+quote(targetfolderpath)+ "\nexit\n").getBytes());
                os.close();
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
            
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }
    

    /**
     * Builds the destination path made of the destination folder and the last
     * segment of the source path.
     */
    public String convertDestinationPath(String SourcePath,String DestinationPath)
    {
    	String result = null;
                
        // Null or empty arguments skip the block and null is returned. A missing trailing slash is
        // added, and the tokenizer keeps only the last non-empty segment of the source, because it
        // skips empty tokens between slashes. Example: "/sdcard/apps/game.apk" and "/system/app"
        // give "/system/app/game.apk"; a source ending in a slash, such as "/sdcard/apps/", gives
        // "/system/app/apps".
        if (SourcePath != null && !SourcePath.equals("") && DestinationPath != null && !DestinationPath.equals(""))
        {
        	if (DestinationPath.charAt(DestinationPath.length() - 1) != '/')
        		DestinationPath = DestinationPath + "/";                
        	StringTokenizer st = new StringTokenizer(SourcePath, "/");
        	while (st.hasMoreElements())
        	{
        		result = (String) st.nextElement();
        	}
        	result=DestinationPath+result;
        }
        
        return result;
    }
    
    
    /**
     * File.exists is true for any existing path, whether file or directory; a match is logged at
     * error level.
     */
    public boolean folderExists(String path)
    {
    	File f = new File(path);
        if (f.exists())
        {
        	Log.e("SystemCommands","Folder exists");
        	return true;        	
        }
                	
        return false;
    }
    
    
    public boolean copyWithReboot(String orignalfilepath,String targetfilepath)
    {
        try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
            // Copies, makes the target readable and executable by everyone and writable only by
            // its owner, then reboots, all in one root shell.
            os.write(("cp "+quote(orignalfilepath) +" "+ quote(targetfilepath) +"\n"+ "chmod 755 "+quote(targetfilepath)+"\nreboot"+"\nexit\n").getBytes());
            os.close();
            // Because exit passes on the status of the last command, this result reflects reboot
            // rather than cp or chmod.
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {            
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }    
    
    
    /**
     * Reboots the device from a root shell; true only if the shell exits with status 0.
     */
    public boolean reboot()
    {
        try
        {
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
            os.write("reboot\nexit\n".getBytes());
            os.close();
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {            
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }    
    

    public boolean shutdown()
    {
        try
        {    
            Process suProcess = Runtime.getRuntime().exec("su");
            OutputStream os = suProcess.getOutputStream();
            // No exit line is written here; closing standard input gives the shell end of input,
            // which ends it. reboot -p asks the device to power off.
            os.write("reboot -p\n".getBytes());
            os.close();
            return suProcess.waitFor() == 0;

        }
        catch (IOException e)
        {            
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        catch (InterruptedException e)
        {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }    
    
    
    /**
     * Runs the command directly with Runtime.exec, not through su or a shell, so the string is
     * split on whitespace and shell syntax is not interpreted. Standard output is read in chunks
     * of size chars until the end of the stream. Standard error is never read, and the exit status
     * from waitFor is ignored. Both checked exceptions are rethrown wrapped in RuntimeException,
     * so this method never signals failure by its return value.
     */
    public StringBuffer readOutputFromCommand(int size, String command)
    {
        Process p;
        try
        {
            p = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            
            char[] byteArray = new char[size];
            int charsRead;
            StringBuffer stringBuffer = new StringBuffer();
            // read returns -1 at the end of the stream. A size of 0 makes read return 0 at once,
            // so the loop ends with an empty buffer; a negative size fails earlier, at the array
            // allocation.
            while ( (charsRead = in.read(byteArray)) > 0)
            {
                stringBuffer.append(byteArray, 0, charsRead);
            }
            
            in.close();
            p.waitFor();
            
            return stringBuffer;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }    
    
    
    public StringBuffer readOutputFromCommand(String command)
    {
        // Uses a 4096-char read buffer.
        return readOutputFromCommand(4096, command);
    }

    
    
    /**
     * copies a file.
     * 
     * @param Source the source file
     * @param Destination the destination file
     */
    public boolean copyFile(String Source, String Destination)
    {
        try
        {
            File inputFile = new File(Source);
            File outputFile = new File(Destination);
            // The input stream is opened before the inner try, so a failure here, such as a
            // missing source, goes straight to the outer catch, which logs it and returns false
            // with nothing left open.
            FileInputStream in = new FileInputStream(inputFile);
            FileOutputStream out = null;
            try
            {
            // FileOutputStream creates the destination or truncates an existing one before any
            // bytes are written.
            out = new FileOutputStream(outputFile);
            
            int c;
            byte[] data = new byte[1024];
            // Copies in chunks of up to 1024 bytes; read returns -1 at end of file, which ends the
            // loop.
            while ((c = in.read(data)) > 0)
            {
                out.write(data, 0, c);
            }
            }
            finally
            {
            // Runs even when a read or write throws, so both streams are closed; out stays null if
            // its constructor failed, hence the check.
            in.close();
            if (out != null)
                out.close();
            }
        	System.out.println("File is copied successful!");
        	
        	return true;
        }
           catch(IOException e) { LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
           return false;
    }

}
