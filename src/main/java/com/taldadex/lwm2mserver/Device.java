/*
 * Models one client endpoint as a list of LWM2MObject wrappers, one per object ID, built from a
 * semicolon-separated list of link paths. After setObjList stores that string, updateInstances
 * splits it, creates or reuses the wrapper for each recognised ID, attaches a new LWM2MInstance
 * carrying the path's instance number, and asks that instance to read all its resources.
 * getLwm2mObject is the lookup that keeps one wrapper per ID, and cancelRequests passes
 * cancellation to every wrapper. DeviceDetectThread sets the alive flag to 0 when the client is
 * gone and then drops the device from its list.
 */
package com.taldadex.lwm2mserver;

import java.util.ArrayList;
import java.util.List;

public class Device implements AsyncRequestCallback {

    /**
     * Endpoint name given at construction; DeviceDetectThread matches devices to registry clients
     * by comparing this string exactly.
     */
    private String endpoint;
    /**
     * Starts at 1; elsewhere only the value 0 is tested, as the mark that the device should be
     * removed.
     */
    private int iClientAlive;
    /**
     * Raw link list such as "/1/0;/2/0;". It stays null until setObjList is called, and
     * updateInstances and getTotalObjListSize both split it, so either throws NullPointerException
     * if called first.
     */
    private String objList;
    /**
     * One wrapper per distinct object ID, in the order the IDs first appear in objList; each
     * wrapper holds its own instances.
     */
    private List<LWM2MObject> m_instanceList;

    /**
     * Starts with no wrappers and no link list, and the device counts as alive until the flag is
     * set to 0.
     */
    public Device(String endpoint) {
        this.endpoint = endpoint;
        iClientAlive = 1;
        m_instanceList = new ArrayList<>();

    }

    /**
     * DeviceDetectThread writes 0 here when the registry has no live client for this endpoint.
     */
    public void setClientAlive(int iAlive) {
        iClientAlive = iAlive;
    }

    public int getClientAlive() {
        return iClientAlive;
    }

    public void setObjList(String objList) {
        this.objList = objList;
    }


    public String getEndpoint() {
        return endpoint;
    }


    /**
     * Linear scan that returns the first wrapper whose ID matches, or null when none does.
     * updateInstances relies on that null to decide whether to create a wrapper, which is what
     * keeps each ID to a single entry.
     */
    public LWM2MObject getLwm2mObject(int iObjectId) {
        LWM2MObject ret = null;
        for (LWM2MObject object : m_instanceList) {
            if (object.getObjectId() == iObjectId) {
                ret = object;
                break;
            }
        }

        return ret;
    }


    /**
     * Must run after setObjList. Only the wrapper is looked up before adding, so a path repeated
     * in the list, or a second call on the same list, adds another instance with the same number.
     */
    public void updateInstances() {
        // split drops trailing empty strings, so "/1/0;/2/0;" yields two entries; empty entries
        // can still appear between doubled separators or before a leading one, hence the isEmpty
        // check below.
        String fieldArr[] = objList.split(";");
        for (int index = 0; index < fieldArr.length; index++) {
            if (fieldArr[index].isEmpty() == false) {
                System.out.println("PRINT - " + fieldArr[index]);
                // A path with a leading slash splits into an empty first element, so "/7/2" gives
                // ["", "7", "2"]: index 1 is the object ID and index 2 the instance ID. A path
                // without an instance part throws ArrayIndexOutOfBoundsException when index 2 is
                // read, and a non-numeric part throws NumberFormatException; either ends the whole
                // loop.
                String[] strObj = fieldArr[index].split("/");
                int objId = Integer.parseInt(strObj[1]);
                System.out.println("Object ID :" + objId);

                // IPSO object IDs
                switch (objId) {
                    // Every case runs the same steps and differs only in the wrapper class it
                    // creates. An ID that matches no case is skipped, with no wrapper and no
                    // instance made for it.
                    case LWM2MObject.IPSO_DIGITAL_INPUT: {
                        // Reuse the wrapper when an earlier path had the same object ID, so
                        // several instances of one object share it.
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSODigitalInput(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdDip = Integer.parseInt(strObj[2]);
                        // The instance is given its wrapper and the instance number parsed from
                        // the path.
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdDip);
                        // In the shown subclasses addInstance creates and attaches this object's
                        // resources to the instance, which is why it is called before
                        // readAllResources.
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_DIGITAL_OUTPUT: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSODigitalOutput(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdDop = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdDop);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_ANALOG_INPUT: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOAnalogInput(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdAip = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdAip);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_ANALOG_OUTPUT: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOAnalogOutput(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdAop = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdAop);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;

                    }
                    case LWM2MObject.IPSO_GENERIC_SENSOR: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOGenericSensor(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdGs = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdGs);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_LUMINOSITY_SENSOR: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOLuminositySensor(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdLs = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdLs);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_PRESENCE_SENSOR: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOPresenceSensor(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdPs = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdPs);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;

                    }
                    case LWM2MObject.IPSO_TEMPERATURE_SENSOR: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOTemperatureSensor(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdTs = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdTs);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_HUMIDITY_SENSOR: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOHumiditySensor(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdHs = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdHs);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_POWER_MEASUREMENT: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOPowerMeasurement(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdPm = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdPm);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_ACTUATION: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOActuation(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdAct = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdAct);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_SET_POINT: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOSetPoint(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdSp = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdSp);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_LOAD_CONTROL: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOLoadControl(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdLc = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdLc);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_LIGHT_CONTROL: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOLightControl(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdLiC = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdLiC);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;

                    }
                    case LWM2MObject.IPSO_POWER_CONTROL: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOPowerControl(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdPc = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdPc);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_ACCELEROMETER: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOAccelerometer(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdAcce = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdAcce);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_MAGNETOMETER: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOMagnetometer(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdMm = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdMm);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                    case LWM2MObject.IPSO_BAROMETER: {
                        LWM2MObject mobject = getLwm2mObject(objId);
                        if (mobject == null) {
                            mobject = new IPSOBarometer(endpoint);
                            m_instanceList.add(mobject);
                        }
                        int insIdBm = Integer.parseInt(strObj[2]);
                        LWM2MInstance subObj = new LWM2MInstance(mobject, insIdBm);
                        mobject.addInstance(subObj);
                        subObj.readAllResources();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void requestCallback(DeviceRequest request, String value) {

    }

    public static int getobjId() {
        return 6;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * device directly.
     */
    public List<LWM2MObject> getInstanceList() {
        return m_instanceList;
    }

    /**
     * Counts split entries including empty middle ones and IDs with no matching case, so it can
     * exceed the number of instances created; for example "/1/0;;/2/0;" counts 3.
     */
    public int getTotalObjListSize() {
        return objList.split(";").length;
    }

    /**
     * Asks each wrapper in turn to cancel its requests; the wrapper list itself is left as it is.
     */
    public void cancelRequests() {
        for (LWM2MObject object : m_instanceList) {
            object.cancelAllRequests();
        }


    }

}
