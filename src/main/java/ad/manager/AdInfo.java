package ad.manager;

public class AdInfo {
}
