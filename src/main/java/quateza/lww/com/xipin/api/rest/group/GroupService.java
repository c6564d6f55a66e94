package quateza.lww.com.xipin.api.rest.group;

/**
 * Empty marker interface. It declares no methods, so implementers gain no contract.
 */
public interface GroupService {

}
