/*
 * Lists storage volumes for the CLI by querying the element catalog and turning each matching
 * volume into a MetaInstance row. lsvol upper-cases and validates the device type, device and
 * volume ID parameters, builds a Hashtable of search keys, and calls getElement once on the
 * element catalog proxy. The returned element IDs are sorted and parsed field by field to derive
 * device and LSS/node names. They are filtered by volume family against the requested device type,
 * then matched back to their Element for type, format, nickname and capacity. A nonzero result
 * type, an empty result or an empty filtered list raises a MetaProcessException, and a
 * CSMException is converted the same way.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
	 * MDM CLI MetaClass handler for all commands in the RM_Lsvol meta class.
	 * 
	 */
	
	public class LsvolHandler extends RmMetaClassHandler
	{
		/**
		 * The product 1024*1024*1024 = 1073741824 (2^30) is computed in int arithmetic, where it
		 * fits, and is then widened to long.
		 */
		private static final long BYTES_PER_GB = 1024 * 1024 * 1024;
		
	    /** Constructor for this class */
	    public LsvolHandler()
	    {
	        // Registers under RM_Lsvol; both empty-result cases below reuse the message key
	        // RM_Lsvol.lsvol.1.
	        super("RM_Lsvol");
	    }
	    
	    /*****************************************************************************
	     * Method: lsvol
	     * 
	     * Input Parameters:
	     *		method (MetaMethod) - The CLI method to be performed
	     *		mc (MetaClass) - The meta class for which the method is qualified
	     *		parms (Hashtable) - The method parameters
	     *		them (String []) - The volume IDs to list, may be empty
	     * Output Parameters:
	     * 		There are no output parameters.
	     * 
	     * Returns:
	     *		MetaInstance [] - One MetaInstance per matching volume
	     * 
	     * Description:    
	     * 		Lists volumes, optionally filtered by device type, device and volume IDs.
	     *****************************************************************************/
	    public MetaInstance[] lsvol (MetaMethod method, MetaClass mc, Hashtable parms, String[] them) throws MetaProcessException
	    {
	    	CSMCLILog.log.entry(this,"lsvol");
	        MetaInstance rc[] = null;
	        CmdResult cmdResult = null;

            // For the input parameters
            String devType = method.getParamByName(RmGlobal.DEVTYPE_STRING).getValue();
            
            // Upper-casing here means the family checks below and the specificType search key all
            // see the same upper-case form.
            devType = devType.toUpperCase();

            if (!devType.equals(""))
            {
                RmGlobal.validateDeviceType(method, devType);
            }
            
            String devId = (method.getParamByName(RmGlobal.DEV_STRING)).getValue();
            devId = devId.toUpperCase();
            
            // An empty device ID skips validation and later adds no SUPER_PARENTID key, so the
            // search covers volumes on every device.
            if (devId.length() > 0)
            	RmGlobal.validateDevice(method, devId);
	            
            // An empty array is turned into null, so the elementID key is left out and no volume
            // ID filter is applied.
            if (them != null && them.length > 0)
            {
	    		for (int ii=0; ii<them.length; ii++)
	            	RmGlobal.validateVolume(method, them[ii]);
            }
            else
            	them = null;
           
            // hashtable of the search keys into the element catalog
            Hashtable hashTable = new Hashtable();
            
            // The baseType key limits every search to volume elements; each value in this table is
            // a String array, even when it holds one key.
            hashTable.put("baseType", new String [] { RmGlobal.VOL_TYPE.toUpperCase() } );

            if (devType.length() > 0)
            {
            	// Only the search key is remapped from DS to ESS; devType itself keeps the DS
            	// value, and that unmapped value is what the family filter in the parsing loop
            	// compares.
            	String tempStr2 = devType;
            	
	            // DS device type is searched as ESS
	            if (devType.equalsIgnoreCase(RmGlobal.DS_TYPE))
	            	tempStr2 = RmGlobal.ESS_TYPE;
	            
	            hashTable.put("specificType", new String [] { tempStr2 } );

	            CSMCLILog.log.trace(this, "lsvol","putting devType element of " + devType);
            }
            
            if (!devId.equals(""))
            {
            	hashTable.put("SUPER_PARENTID", new String [] { devId } );
            	CSMCLILog.log.trace(this, "lsvol","putting devID element of " + devId);
            }
            
            if (them != null)
            {
	    		// The caller's array is upper-cased in place, so the same upper-case IDs serve as
	    		// search values and remain in the caller's array afterwards.
	    		for (int ii=0; ii<them.length; ii++)
	    		{
					// All IDs go together as one String[] under the "elementID" key.
					them[ii] = them[ii].toUpperCase();
    				CSMCLILog.log.trace(this, "lsvol", "putting volumeName element of " + them[ii]);
	    		}	            			            	
	    		hashTable.put("elementID", them);
            }

	        try
	        {
	            ECMgrInterface ecClientProxy = getRmGlobal().getECClientProxy();
	
	            // tempStr exists only for the trace message: the IDs are joined with ", ", or it
	            // reads "none" when no volume filter was given.
	            String tempStr = "";
	            if (them != null)
	            {
		            boolean first = true;
		            for (int ii=0; ii<them.length; ii++)
		            {
		            	if (first == true)
		            		first = false;
		            	else
		            		tempStr += ", ";
		            	tempStr += them[ii];
		            }
	            }
	            else
	            	tempStr = "none";
	            
				CSMCLILog.log.trace(this, "lsvol", "calling get element with dev type = " + devType + ", devID = " + devId +
								  " and volume names = " + tempStr);
	            // One catalog query returns every match; the cast to ElementCatalogResult below
	            // relies on a zero result type meaning success.
	            cmdResult = ecClientProxy.getElement(hashTable);
	            
	            
	    		// check result code to see if command worked.  if not, throw exception
	            if (cmdResult.getResultType() != 0)
	            {
	                CSMCLILog.log.trace(this, "lsvol", "get element call failed with result type = ", 
	                			new String[]{String.valueOf(cmdResult.getResultType())});
	                
	                throw getRmMetaProcessException(method, cmdResult);
	            }
	    			
		        Entity [] entities = ((ElementCatalogResult) cmdResult).getEntities();
	            if (entities == null || entities.length == 0)
	            {
	                CSMCLILog.log.trace(this, "lsvol", "no entities were returned");
	                
	                throw new MetaProcessException(method,
	                                "RM_Lsvol.lsvol.1",
	                                new String[] {RmGlobal.getTimestamp()});
	    		}
	            
	            // element IDs in descending order
	            String [] volumeNames = new String[entities.length];
	
	            // Conversion from entities to elements
	            Element [] elements = new Element[entities.length];
	            
	            String [] tempStrs = new String[entities.length];
	            for (int ii=0; ii<entities.length; ii++)
	            {
	                // Each entity is cast to Element; its ID is copied aside for sorting, while
	                // elements keeps catalog order for the lookup further down.
	                elements[ii] = (Element) entities[ii];
	                tempStrs[ii] = elements[ii].getElementID();
	            }
	            	            
	            Arrays.sort(tempStrs);
	            // Reverses the sorted IDs into volumeNames: for example, IDs b, a, c sort to a, b,
	            // c and are stored as c, b, a.
	            int jj = entities.length-1;
	            for (int ii=0; ii<entities.length && jj>=0; ii++,jj--)
	            {
	            	volumeNames[jj] = tempStrs[ii];
	            }
	            
	            // Byte capacities are divided by BYTES_PER_GB as a float and shown with exactly
	            // three decimals, so 10737418240 bytes becomes 10.000.
	            DecimalFormat df = new DecimalFormat("0.000");
	            
	            ArrayList resOut = new ArrayList(entities.length);
	            
            	String dev = null;
            	String node = null;
            	
	            // Walking volumeNames from its last index visits the IDs in ascending order, so
	            // resOut is filled smallest ID first.
	            for (int ii=entities.length-1; ii>=0; ii--)
	            {
	            	// dev and node are reset for each volume, so the parsing of one ID starts from
	            	// null and never reuses the previous volume's values.
	            	dev = null;
	            	node = null;
	            	
	            	String specifictype = null;
	            	String capacitytype = null;
	            	String elementtype = null;
	            	// The nickname defaults to the NONE property text and is replaced only when a
	            	// matching Element is found below.
	            	String nickname = RmGlobal.getProperty(RmGlobal.NONE_STRING.toUpperCase());
		            long capacity = 0;
	            	
	            	// The element ID is split into fields on RmGlobal.COLON_STRING; the first
	            	// field names the device family and decides how the rest are read.
	            	StringTokenizer token = new StringTokenizer (volumeNames[ii], RmGlobal.COLON_STRING);	                   
	            	
	            	String type = token.nextToken();
	            	if (type.equalsIgnoreCase(RmGlobal.SVC_TYPE))
	            	{
	            		// For SVC IDs the second field is skipped, dev is the part of
	            		// RmGlobal.SVC_CODE before its first dot joined by a hyphen to the third
	            		// field, and node is the fourth field; SVC volumes are never filtered by
	            		// device type.
	            		token.nextToken();
	            		String svcCode = RmGlobal.SVC_CODE;
	            		int where = svcCode.indexOf(".");
		            	dev = svcCode.substring(0, where) + "-" + token.nextToken();
		            	node = token.nextToken();
	            	}
		            else if ( type.equalsIgnoreCase(RmGlobal.ESS_TYPE) ||
		            		  type.equalsIgnoreCase(RmGlobal.DS6K_TYPE) ||
		            		  type.equalsIgnoreCase(RmGlobal.DS8K_TYPE))
		            {
		            	// ESS volumes only for an ESS device type, non-ESS volumes only for other device types
		            	if ( (devType.equals("")) ||
		            		 ((devType.equalsIgnoreCase(RmGlobal.ESS_TYPE)) && (type.equalsIgnoreCase(RmGlobal.ESS_TYPE))) ||
		            		 (!(devType.equalsIgnoreCase(RmGlobal.ESS_TYPE)) && !(type.equalsIgnoreCase(RmGlobal.ESS_TYPE)))
		            	   )
		            	{
		            		// Reached when no device type was given, when ESS was requested and
		            		// the volume is ESS, or when a non-ESS type was requested and the
		            		// volume is not ESS; any other case, like unknown families, skips the
		            		// volume.
		            		String typeSerial = token.nextToken();
		            		StringTokenizer tempToken = new StringTokenizer(typeSerial, RmGlobal.DOT_STRING);
		            		// The second field is split on RmGlobal.DOT_STRING and its first two
		            		// parts are joined with a hyphen, so a field X.Y gives dev X-Y.
		            		dev = tempToken.nextToken() + "-" + tempToken.nextToken();
		            		token.nextToken();
		            		node = token.nextToken();
		            		// The third field is skipped, and node keeps only the first two
		            		// characters of the fourth field.
		            		node = node.substring(0,2);
		            	}
		            	else
		            		continue;
		            }
	            	else
	            		continue;
					
    	            // A linear search finds the Element whose ID equals the current name; the
    	            // first match supplies type, capacity unit, capacity, format and nickname.
    	            for (int jj2=0; jj2<entities.length; jj2++)
    	            {
    	            	if (!elements[jj2].getElementID().equals(volumeNames[ii]))
    	            			continue;
		            	
		            	specifictype = elements[jj2].getSpecificType();
		            	capacitytype = elements[jj2].getCapacityType();
		            	capacity = elements[jj2].getCapacity();
		            	elementtype = elements[jj2].getElementType();
		            	nickname = elements[jj2].getNickname();
		            	break;
    	            }
	            	
	            	// SVC devices are always FB; for other devices a byte-based capacity means FB
	            	// and any other capacity unit means CKD.
	            	String voltype;
	            	if (specifictype.equalsIgnoreCase(RmGlobal.SVC_TYPE))
	            	{
			            // For SVC volumes a format reported as the string "null" is replaced by
			            // the SVC type name.
			            voltype = RmGlobal.FB_STRING;
			            
			            // format not known for vdisks, so set it to svc
			            if (elementtype.equalsIgnoreCase("null"))
			            	elementtype = RmGlobal.SVC_TYPE;
	            	}
	            	else if (capacitytype.equals(RmGlobal.BYTES_STRING))
	            	{
			            voltype = RmGlobal.FB_STRING;
	            	}
	            	else
	            	{
	            		voltype = RmGlobal.CKD_STRING;
	            	}
	            	
	            	// create the Meta Instance object for the given Volume Entity
		            MetaInstance tempRc2 = createMetaInstance(
							    method, mc,
									new String[] {RmGlobal.NICKNAME_STRING,
												  nickname,
												  RmGlobal.VOLID_STRING,
												  volumeNames[ii],
												  RmGlobal.DEV_STRING,
												  dev + "-IBM",
												  RmGlobal.DEVTYPE_STRING,
							                      specifictype,
							                      RmGlobal.VOLFORMAT_STRING,
							                      elementtype,
							                      RmGlobal.LSS_NODE,
							                      node, // name of the LSS/node
							                      RmGlobal.VOLTYPE_STRING,
							                      voltype, // CKD vs FB
							                      RmGlobal.SIZE_STRING,
							                      // byte capacities are shown in GB with three decimals
							                      capacitytype.equals(RmGlobal.BYTES_STRING)
		                                          ? df.format(capacity / (BYTES_PER_GB +  0.0F))
		                                          : Long.toString(capacity),
							                      RmGlobal.SIZEUNIT_STRING,
							                      capacitytype.equals(RmGlobal.BYTES_STRING) ? RmGlobal.GB_STRING : capacitytype
		
	                                        });
	            			            
	                // Each row shows dev with -IBM appended; byte capacities appear in GB with
	                // RmGlobal.GB_STRING as unit, others as the raw count with their own unit
	                // name.
	                resOut.add( tempRc2 );
	            }
	
	            // Reached when entities came back but none survived the family filter, for example
	            // only non-ESS volumes when ESS was requested.
	            if (resOut.size() == 0)
	            {
	                CSMCLILog.log.trace(this, "lsvol", "no volumes passed filtering");
	                
	                throw new MetaProcessException(method,
	                                "RM_Lsvol.lsvol.1",
	                                new String[] {RmGlobal.getTimestamp()});
	            }

	            // Convert to a simple array, restoring ascending order
	            rc = new MetaInstance[resOut.size()];
	            Iterator itr = resOut.iterator();
	            // Filling rc from its last index reverses resOut: with resOut holding a, b, c, rc
	            // becomes c, b, a, so rows come out in descending ID order.
	            int tempRcI = resOut.size()-1;
	            while (itr.hasNext())
	            	rc[tempRcI--] = (MetaInstance)itr.next();	            	
	            	       
	        }    
	        
	        catch (CSMException e)
	        {
	        	CSMCLILog.log.exception(this, "lsvol", e);
	        	
	        	// standard csm exception processing - create & throw a MetaProcessException
	            throw getRmMetaProcessException(method, e);
	        }
	        
	        CSMCLILog.log.exit(this,"lsvol");
	        
	        // rc is never null on a normal return, because every empty case above throws.
	        return rc;
	        
	    }
	    
	}
