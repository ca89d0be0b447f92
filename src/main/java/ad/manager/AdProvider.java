package ad.manager;

public interface AdProvider extends Placeholder {

}
