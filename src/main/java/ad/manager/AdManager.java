package ad.manager;

public class AdManager {
}
