package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.util.StringTokenizer;

/**
 * Base for device handlers that turns the raw ip, username and port parameters into the argument
 * arrays used by chhwkeymapping and adddevice.
 */
public  abstract class DeviceBase extends RmMetaClassHandler { 

    /**
     * the constructor
     */
    public DeviceBase(String name) {
        super(name);
    }

    /** 
     * This function resolves the input parameters in case of ESS and will return an 
     * array of the params to be made use of by chhwkeymapping and adddevice. In case
     * of passwords being required the values will be prompted for.
     * @param bpmm is the metamethd
     * @param mc is the metaclass
     * @param promptPassword tells if password is to be prompted for
     * @return a String array of size 9
     * @throws MetaProcessException if an error occurs in the process
     */ 
    protected String[] getEssHardwareMappingArgs(MetaMethod bpmm, MetaClass mc, boolean promptPassword) throws MetaProcessException {

        CSMCLILog.log.entry(this, "getEssHardwareMappingArgs");

        String ipaddr = null;
        String username = null;
        String port = null;

        // Each parameter may be absent from the metamethod; an absent one is kept as null, not as
        // an empty string.
        if (bpmm.getParamByName(RmGlobal.IP_STRING) == null) {
            ipaddr = null;
        } else {
            ipaddr = bpmm.getParamByName(RmGlobal.IP_STRING).getValue();
        }
        if (bpmm.getParamByName(RmGlobal.USERNAME_STRING) == null) {
            username = null;
        } else {
            username = bpmm.getParamByName(RmGlobal.USERNAME_STRING).getValue();
        }
        if (bpmm.getParamByName(RmGlobal.PORT_STRING) == null) {
            port = null;
        } else {
            port = bpmm.getParamByName(RmGlobal.PORT_STRING).getValue();
        }
        
        CSMCLILog.log.trace(this, "getESSHardwareMappingArgs validating ip address of ", ipaddr);

        String[] ip;
        if (ipaddr != null) {
            // Exactly two addresses separated by a semicolon are needed; a single address comes
            // back as a one element array and is rejected below.
            ip = splitEssParms(bpmm, ipaddr);
        
            // we do not want more than 2 vars in array
            if (ip.length != 2) {
                CSMCLILog.log.trace(this, "getEssHardwareMappingArgs", (String.valueOf(ip.length) + " ip addresses were passed in"));
                throw new MetaProcessException(bpmm, "RM_Devicebase.getEssHardwareMappingArgs.1", new String[] {RmGlobal.getTimestamp()});
            }
        } else {
            ip = new String[2];
        }

        CSMCLILog.log.trace(this, "getESSHardwareMappingArgs validating username of ", username);

        String[] split = null;
        String[] usern = new String[2];
        if (username != null) {
            split = splitEssParms(bpmm, username);
            // One user name given is used for both addresses, so "admin" yields {"admin", "admin"}
            // while "a;b" yields {"a", "b"}.
            if (split.length == 1) {
                usern[0] = split[0];
                usern[1] = split[0];
            } else {
                usern[0] = split[0];
                usern[1] = split[1];
            }
        } else {
            usern[0] = null;
            usern[1] = null;
        }

        CSMCLILog.log.trace(this, "getESSHardwareMappingArgs validating port of ", port);

        String[] tmp;
        String[] ports = new String[2];
        // An empty port string is treated like a missing one and falls back to the default.
        if (port != null && !port.equals("")) {
            tmp = splitEssParms(bpmm, port);
            // Unlike user names, a single port is not copied to the second slot; anything short of
            // two ports is an error.
            if (tmp.length < 2) {
                CSMCLILog.log.trace(this, "getEssHardwareMappingArgs", (String.valueOf(tmp.length) + " ports were passed in"));
                throw new MetaProcessException(bpmm, "RM_Devicebase.getEssHardwareMappingArgs.2", new String[] {RmGlobal.getTimestamp()});
            } else {
                ports[0] = tmp[0];
                ports[1] = tmp[1];
            }
        } else {
            // no port given, use the default ESS port for both
            ports[0] = String.valueOf(2433);
            ports[1] = String.valueOf(2433);
        }

        CSMCLILog.log.trace(this, "getESSHardwareMappingArgs prompt for password of ", String.valueOf(promptPassword));

        String[] passwords = new String[2];
        if (promptPassword && split != null) {
            ConfigHandler csmch = new ConfigHandler();
            // prompt once for each user name that was given
            for (int i = 0; i < split.length; i++) {
                passwords[i] = csmch.promptPasswordWithText(split[i]);
            }
            // With a single user name, the second address gets the same password as the first.
            if (split.length < 2) {
                // reset to be the same 
                passwords[1] = passwords[0];
            }
        } else {
            passwords[0] = null;
            passwords[1] = null;
        }

        CSMCLILog.log.exit(this, "Adddevice.getEssHardwareMappingArgs");

        // Order is ip, port, user, password for the first address, then the same four for the
        // second, plus a trailing empty string, nine entries in all. ip is only filled when an ip
        // parameter was given.
        return new String[] { ip[0], ports[0], usern[0], passwords[0], ip[1], ports[1], usern[1], passwords[1], "" };
    }

    /** 
     * This function resolves the input parameters in case of SVC and will return an 
     * array of the params to be made use of by chhwkeymapping and adddevice. In case
     * of passwords being required the values will be prompted for.
     * @param bpmm is the metamethd
     * @param mc is the metaclass
     * @param promptPassword tells if password is to be prompted for
     * @return a String array of size 3
     * @throws MetaProcessException if an error occurs in the process
     */ 
    protected String[] getSvcHardwareMappingArgs(MetaMethod bpmm, MetaClass mc, boolean promptPassword) throws MetaProcessException {
        
        CSMCLILog.log.entry(this, "getSvcHardwareMappingArgs");
        
        String ip = null;
        String username = null;
        String port = null;
        
        if (bpmm.getParamByName(RmGlobal.IP_STRING) == null) {
            ip = null;
        } else {
            ip = bpmm.getParamByName(RmGlobal.IP_STRING).getValue();
        }
        if (bpmm.getParamByName(RmGlobal.USERNAME_STRING) == null) {
            username = null;
        } else {
            username = bpmm.getParamByName(RmGlobal.USERNAME_STRING).getValue();
        }
        if (bpmm.getParamByName(RmGlobal.PORT_STRING) == null) {
            port = null;
        } else {
            port = bpmm.getParamByName(RmGlobal.PORT_STRING).getValue();
        } 
       
        if (port != null && !port.equals("")) {
            ip = ip + RmGlobal.COLON_STRING + port;
        }
        
        String password = null;
        if (promptPassword) {
            ConfigHandler csmch = new ConfigHandler();
            password = csmch.promptPasswordWithText(username);
        } else {
            // Without prompting the password is an empty string, whereas the ESS path leaves it
            // null.
            password = "";
        }
        
        CSMCLILog.log.exit(this, "getSvcHardwareMappingArgs");
        
        return new String[] {ip, username, password};
    }

    /** 
     * This function will go through the input to establish if it is 
     * regarding ESS or DS.
     * @param essarg is the input being tressed
     * @return a boolen showing if the input passed in is an ESS/DS
     */ 
    protected boolean isEssType(String essarg) {
        CSMCLILog.log.entry(this, "isEssType");
        // Only the text before the first colon is compared, so "DS8K:..." counts as ESS type
        // regardless of what follows; the match ignores case.
        StringTokenizer st = new StringTokenizer(essarg, RmGlobal.COLON_STRING);
        String tmp = st.nextToken();
        
        CSMCLILog.log.trace(this, "isEssType validating ", tmp);

        boolean ret = (tmp.equalsIgnoreCase(RmGlobal.ESS_TYPE)
                || tmp.equalsIgnoreCase(RmGlobal.DS6K_TYPE)
                || tmp.equalsIgnoreCase(RmGlobal.DS8K_TYPE)
                || tmp.equalsIgnoreCase(RmGlobal.DS_TYPE));
        
        CSMCLILog.log.trace(this, "isEssType returning ", String.valueOf(ret));
        CSMCLILog.log.exit(this, "isEssType");
        
        return ret;
    }

    /**
     * This function splits the essparams input at the semicolon.
     * If fewer than two tokens are found, the input is returned unsplit;
     * otherwise only the first two tokens are returned.
     * @param bpmm is the metamethod underneath procesing
     * @param essparams is the actual parameter passed in bp representation
     * @return an arry of string vars
     * @throws MetaProcessException if an error occurs in the process
     */
    private String[] splitEssParms(MetaMethod bpmm, String essparams) throws MetaProcessException {
        CSMCLILog.log.entry(this, "splitEssParms");
        
        // StringTokenizer skips empty tokens, so "a;;b" still yields two tokens and ";a" yields
        // only one.
        StringTokenizer st = new StringTokenizer(essparams, RmGlobal.SEMICOLON_STRING);
       
        if (st.countTokens() < 2) {
            // The whole input is returned untouched here, and any text after a second semicolon is
            // dropped on the two token path.
            return new String[] {essparams};
        }

        CSMCLILog.log.exit(this, "splitEssParms");
        
        return new String[] {st.nextToken(), st.nextToken()};
    }

    /**
     * This function will extract the first token out of the argument
     * string to get the device type.
     * @param devicetype is the string being processed
     * @return the token name
     */
    protected String getDeviceType(String devicetype) {
        CSMCLILog.log.entry(this, "getDeviceType");
        
        // Returns the text before the first colon; an empty or all colon string makes nextToken
        // throw NoSuchElementException.
        StringTokenizer st = new StringTokenizer(devicetype, RmGlobal.COLON_STRING);
       
        CSMCLILog.log.exit(this, "getDeviceType");
        
        return st.nextToken();
    }
}
