// Stand-in for the server's client library type SessionMgrInterface: sessions, copy sets and their actions.
package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.results.CmdResult;

public interface SessionMgrInterface {
  CmdResult getAvailableCopyRules() throws CSMException;

  CmdResult createSession(String name, String copyType, String description) throws CSMException;

  CmdResult destroySession(String session) throws CSMException;

  CmdResult getSessionOverviews() throws CSMException;

  CmdResult getSessionInfo(String session) throws CSMException;

  CmdResult modifyDescription(String session, String description) throws CSMException;

  CmdResult getOptions(String session) throws CSMException;

  CmdResult setOptions(String session, Options[] options) throws CSMException;

  CmdResult getAvailableCommands(String session) throws CSMException;

  CmdResult runCommand(String session, String command) throws CSMException;

  CmdResult createCopyset(String session, CopySet[] copySets) throws CSMException;

  CmdResult destroyCopyset(String session, String[] volumes, boolean force) throws CSMException;

  CmdResult getAllCopysets(String session) throws CSMException;

  CmdResult getPairInfo(String session, String rolePair) throws CSMException;

  CmdResult getPairInfoByCopyset(String session, String copyset) throws CSMException;

  CmdResult makeLogPackage() throws CSMException;

  CmdResult setHeartbeat(boolean on) throws CSMException;

  CmdResult getHeartbeat() throws CSMException;
}
