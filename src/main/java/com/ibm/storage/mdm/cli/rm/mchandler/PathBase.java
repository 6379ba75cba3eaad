package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Base class for the handlers that work with ESS paths
 *
 */
public abstract class PathBase extends RmMetaClassHandler
{
    /**
     * PathBase constructor.
     */
    public PathBase(String name)
    {
        super(name);
    }


    /**
     * Expects at least four colon-separated fields, the fourth holding "lss.port", e.g.
     * "x:y:z:5.0X10" gives "05" and "x:y:z:123.1" gives "23". Fewer fields throw
     * NoSuchElementException, and a fourth field without '.' throws
     * StringIndexOutOfBoundsException.
     */
    protected String getLSS(String str)
    {
    	CSMCLILog.log.entry(this, "getLSS");
    	StringTokenizer st = new StringTokenizer(str, RmGlobal.COLON_STRING);

    	// we need to get to the 4th token for the lss and port information
    	st.nextToken();
    	st.nextToken();
    	st.nextToken();
    	str = st.nextToken(); 		// this should be the LSS:Port field so get the LSS
    	str = str.substring(0, str.indexOf('.')); // remove everything after the '.' field

    	// if the lss is longer than 2 char then we just take the right 2 chars
    	if (str.length() > 2)
    	{
    		str = str.substring(str.length() - 2);
    	}
    	else if (str.length() == 1)
    	{
    		// otherwise format the string to be 2 chars long
    		str = "0" + str;
    	}
    	CSMCLILog.log.exit(this, "getLSS");
    	return str;
    }

    /**
     * Returns the second colon-separated field; a string with only one field throws
     * NoSuchElementException.
     */
    protected String getTypeSerial(String str)
    {
        CSMCLILog.log.entry(this, "getTypeSerial");
        StringTokenizer st = new StringTokenizer(str, RmGlobal.COLON_STRING);

        st.nextToken();

        CSMCLILog.log.exit(this, "getTypeSerial");
        return st.nextToken(); // this should be the TYPE:SERIAL field
    }

    protected String getType(String str)
    {
        CSMCLILog.log.entry(this, "getType");
        StringTokenizer st = new StringTokenizer(str, RmGlobal.COLON_STRING);

        CSMCLILog.log.exit(this, "getType");
        return st.nextToken();
    }

    /**
     * Reads the text after the first '.' in the fourth field as hex, dropping an upper-case "0X"
     * prefix, e.g. "x:y:z:5.0X1F" gives 31. The result always holds exactly one port, and an
     * unparsable value leaves it at 0.
     */
    protected int[] getPorts(String str)
    {
    	CSMCLILog.log.entry(this, "getPorts");
    	StringTokenizer st = new StringTokenizer(str, RmGlobal.COLON_STRING);
    	// we need to get to the 4th token for the lss and port information
    	st.nextToken();
        st.nextToken();
        st.nextToken();
    	str = st.nextToken(); 		// this should be the LSS:Port field so get the Port
    	str = str.substring(str.indexOf('.') + 1); // remove everything before the '.' field
    	if (str.indexOf("0X") != -1)
    	{
    		str = str.substring("0X".length());
    	}

    	int ports[] = new int[1];

    	try
    	{
    		// create the int from the hex string
    		ports[0] = Integer.parseInt(str, 16);
    	}
    	catch (NumberFormatException nfe)
    	{
    		// an unparsable port is left as 0
    	}
    	CSMCLILog.log.exit(this, "getPorts");
    	return ports;
    }

    /**
     * Turns "type:serial" into "type:" + BOX_STRING + ":serial"; any fields after the second are
     * dropped.
     */
    protected String getBoxID(String dev)
    {
        CSMCLILog.log.entry(this, "getBoxID");

        // split the storagetype:serialnumber into
        // different tokens. Use the COLON_STRING constant
        // as delimiter
        StringTokenizer st = new StringTokenizer(dev, RmGlobal.COLON_STRING);

        String type = st.nextToken();
        String serial = st.nextToken();

        CSMCLILog.log.exit(this, "getBoxID");
        return( type + RmGlobal.COLON_STRING + RmGlobal.BOX_STRING + RmGlobal.COLON_STRING + serial );
    }

    /**
     * Skips the first field and returns the second in upper case, or the third when the second is
     * the device box marker.
     */
    protected String getBoxName(String dev)
    {
    	CSMCLILog.log.entry(this, "getBoxName");

    	String boxname = "";

    	StringTokenizer st = new StringTokenizer(dev, RmGlobal.COLON_STRING);

    	// tokenize the type so the next token is the serial
    	st.nextToken();
    	boxname = st.nextToken();

    	// In case the string is of the type STORAGE_ESS_BOX,
    	// you need to get the next tokenized string to get
    	// the box name.
    	if (boxname.equalsIgnoreCase(ECConstants.deviceBoxConstant()))
    	{
    		boxname = st.nextToken();
    	}
    	boxname = boxname.toUpperCase();

    	CSMCLILog.log.exit(this, "getBoxName");
    	return boxname;
    }

    /**
     * LSS and port are written in hex after the lss marker. The LSS uses Integer.toHexString, so 5
     * becomes "5" with no zero padding.
     */
    protected String createPortID(String boxName, int lssNum, int portNum)
    {
        CSMCLILog.log.entry(this, "createPortID");
        StringBuffer sb = new StringBuffer(getDeviceTypeFromBoxName(boxName));

        sb.append(RmGlobal.COLON_STRING).append(boxName).append(RmGlobal.COLON_STRING);

        sb.append(ESSECConstants.lssConstant()).append(RmGlobal.COLON_STRING).append(Integer.toHexString(lssNum));
        sb.append(RmGlobal.DOT_STRING).append(RmGlobal.toHexString(portNum));
    	CSMCLILog.log.exit(this, "createPortID");

    	return sb.toString();

    }

    /**
     * Type 2 and any value not listed fall through to the default string.
     */
    protected String getPathTypeString(int type)
    {
    	switch (type)
    	{
    		case 0:
    		{
    			return RmGlobal.PATH_TYPE_ESCON;
    		}
    		case 1:
    		{
    			return RmGlobal.PATH_TYPE_FIBRE_CHANNEL;
    		}
    		case 3:
    		{
    			return RmGlobal.ERROR_STRING;
    		}
    		default:
    		{
                return RmGlobal.DEFAULT;
    		}
    	}
    }

    /**
    * determines the device type from the Boxname.
    *
    * @param boxName The box name
    * @return device type
    */
    protected String getDeviceTypeFromBoxName(String boxName)
    {
    	// The device type comes from the text before the first '.' in the box name; a box name
    	// with no '.' uses the whole name.
    	CSMCLILog.log.entry(this, "getBoxName",  boxName);
    	StringTokenizer st = new StringTokenizer(boxName, ".");
    	String stor = st.nextToken();
    	CSMCLILog.log.exit(this, "getBoxName");
    	return ESSECConstants.deviceTypeConstant(stor);

    }

    /**
     * Parses the whole fourth field as hex, so a value like "5.10" that still has a port part
     * fails and yields 0, the same as LSS 0.
     */
    protected int getLSSNum(String deviceLSS)
    {
    	CSMCLILog.log.entry(this, "getLssNum" );
    	StringTokenizer st = new StringTokenizer(deviceLSS, RmGlobal.COLON_STRING);

        // get to the token with the LSS as the last portion
    	st.nextToken();
        st.nextToken();
        st.nextToken();

    	String lssString = st.nextToken();
    	int lssNum = 0;

    	try
    	{
    		lssNum = Integer.parseInt(lssString, 16);
    	}
    	catch (NumberFormatException nfe)
    	{
    		CSMCLILog.log.trace(this, "private getLssNum()", "lss number not numeric");
    	}

    	CSMCLILog.log.exit(this, "getLssNum");
    	return lssNum;
    }

protected ArrayList getExistingPaths(MetaMethod method, MetaClass mc, boolean isLong)
		throws CSMException, MetaProcessException
{
	String src = "";

	if (isLong)
	{
		// long form - Source
		src = method.getParamByName(RmGlobal.SOURCE_STRING).getValue().toUpperCase();
	}
	else
	{
		// short form - src
		src = method.getParamByName(RmGlobal.SRC_STRING).getValue().toUpperCase();
	}

	RmGlobal.validateDeviceLSS(method, src);

	StringTokenizer st = new StringTokenizer(src, RmGlobal.COLON_STRING);
	// first token is always storage
	st.nextToken();
	// second token is always type:serial
	String srcBoxName = st.nextToken();
	// next token is always lss
	st.nextToken();
	// this token will be the lss and port
	String srcLssPortString =  st.nextToken();
	st = new StringTokenizer(srcLssPortString, RmGlobal.DOT_STRING);

	// the lss will be the first in this list
	String srcLSSString = st.nextToken();
	// No catch here: non-hex LSS text throws NumberFormatException past validateDeviceLSS.
	int srcLSSNum = Integer.parseInt(srcLSSString, 16);

	String tgt = "";

	if (isLong)
	{
		tgt = method.getParamByName(RmGlobal.TARGET_STRING).getValue().toUpperCase();
	}
	else
	{
		tgt = method.getParamByName(RmGlobal.TGT_STRING).getValue().toUpperCase();
	}

	// the tgt doesn't require a port so only validate the
	// BOX and LSS
	RmGlobal.validateDeviceLSS(method, tgt);

	st = new StringTokenizer(tgt, RmGlobal.COLON_STRING);

	// first token always storage
	st.nextToken();
	// second token will be type:serial
	String tgtBoxName = st.nextToken();
	// third token is always lss
	st.nextToken();
	// this is the lss and port
	String tgtLssPortString =  st.nextToken();
	st = new StringTokenizer(tgtLssPortString, RmGlobal.DOT_STRING);

	// the lss will be first in this list
	String tgtLSSString = st.nextToken();
	int tgtLSSNum = Integer.parseInt(tgtLSSString, 16);

	// get the ess hw client proxy
	ESSMgrInterface esshwProxy = getRmGlobal().getESSHWClientProxy();


	CSMCLILog.log.trace(this, "lspath", "Getting paths for: " + srcBoxName + ":" + srcLSSString +
														"  ->  " + tgtBoxName + ":" + tgtLSSString);

	ESSPathStateResult exPsresult = esshwProxy.queryPathState(
											new ESSPathIdentification(srcBoxName, srcLSSNum, tgtBoxName, tgtLSSNum));

	if (exPsresult == null)
	{
		CSMCLILog.log.trace(this, "lspath", "exPsresult was null");
		throw new MetaProcessException(method, "RM_Lspath.lspath.1",
									   new String[] {RmGlobal.getTimestamp()});
	}
	else
	{
		if (exPsresult.getResultType() != 0)
		{
			CSMCLILog.log.trace(this, "lspath", "query paths call failed with result type = ", new String[] {"" +exPsresult.getResultType()});
			throw getRmMetaProcessException(method, exPsresult);
		}
	}

	ESSPathIdentification[] thePaths = exPsresult.getThePaths();

	// The long form returns an empty list when no paths come back, while the short form reports
	// the lspath.1 error instead.
	if ((thePaths == null) || (thePaths.length == 0))
	{
		CSMCLILog.log.trace(this, "lspath", "no ess paths were returned");

		if (isLong)
		{
			return new ArrayList();
		}
		else
		{
			throw new MetaProcessException(method, "RM_Lspath.lspath.1",
										   new String[] {RmGlobal.getTimestamp()});
		}
	}

	ArrayList rvalList = new ArrayList();
	for (int i = 0; i < thePaths.length; i++)
	{
		rvalList.add(thePaths[i]);
	}

	// Every non-null returned path is copied into the list, so a non-empty result never reaches
	// this branch.
	if (rvalList.size() == 0)
	{
		CSMCLILog.log.trace(this, "lspath", "all paths were filtered out");

		// if we are in long form just return
		if (isLong)
		{
			return null;
		}
		throw new MetaProcessException(method, "RM_Lspath.lspath.2",
									   new String[] {RmGlobal.getTimestamp()});
	}

	String srcHeader = "";
	String tgtHeader = "";

	// get the header info for src and target
	srcHeader = src.substring(0, src.lastIndexOf(RmGlobal.COLON_STRING) + 1);
	tgtHeader = tgt.substring(0, tgt.lastIndexOf(RmGlobal.COLON_STRING) + 1);

	// loop thru the list of returned paths and convert each entry into
	// a metainstance to be added to the result list

	CSMCLILog.log.trace(this, "lspath", "about to loop with rvalList size of " + (rvalList.size()));

	ArrayList tmpList = new ArrayList();

	for (int i = 0; i < rvalList.size(); i++)
	{
		ESSPathIdentification esspath = (ESSPathIdentification)rvalList.get(i);

		if (esspath == null)
		{
			CSMCLILog.log.trace(this, "lspath", "esspath was null");
		}
		else
		{
			String pathState = null;

			// only the established states are reported as established
			int state = esspath.getState();
			// Any state other than 1 or 19 is an error. States 1 and 19 fail the later checks for
			// 16, 20 and 3, so exactly those two are reported as established.
			if (state != 1 && state != 19)
			{
				pathState = RmGlobal.ERROR_STRING;
			}
			else if (state != 16 && state != 20)
			{
				if (state == 3)
				{
					pathState = RmGlobal.ERROR_STRING;
				}
				else
				{
					pathState = RmGlobal.ESTAB_STRING;
				}
			}
			else
			{
				pathState = RmGlobal.ERROR_STRING;
			}

			// Ports are read from thePaths at the same index as rvalList, which works because
			// rvalList is an unfiltered copy in the same order.
			int[] srcPorts = thePaths[i].getPathSourcePorts();
			int[] tgtPorts = thePaths[i].getPathTargetPorts();

			CSMCLILog.log.trace(this, "lspath", "about to loop with source ports size of " + srcPorts.length);

			// loop thru the src and tgt ports to create the
			// metainstance objects
			for (int j = 0; j < srcPorts.length; j++)
			{
				// Pairs source and target ports by position, so a target array shorter than the
				// source array throws ArrayIndexOutOfBoundsException. The long form returns plain
				// "src:tgt" decimal strings instead of meta instances.
				if (isLong)
				{
					tmpList.add(srcPorts[j] + ":" + tgtPorts[j]);
				}
				else
				{
					// The autogen column reads only the first element of getAutoGenerated for
					// every port pair of the path.
					tmpList.add(createMetaInstance(method, mc,
							new String[] {RmGlobal.SRC_STRING, srcHeader + (Integer.toHexString(esspath.getSourceLSS())) + RmGlobal.DOT_STRING +
										RmGlobal.toHexString(srcPorts[j]),
										RmGlobal.TGT_STRING, tgtHeader + (Integer.toHexString(esspath.getTargetLSS())) + RmGlobal.DOT_STRING +
										RmGlobal.toHexString(tgtPorts[j]),
										RmGlobal.TYPE_STRING, getPathTypeString(esspath.getPathType()),
										RmGlobal.STATUS_STRING, pathState,
										RmGlobal.AUTOGEN_STRING, ((esspath.getAutoGenerated()[0]) ? RmGlobal.getProperty("YES") : RmGlobal.getProperty("NO"))}));
				}
			}
		}
	}

	return tmpList;
}
}
