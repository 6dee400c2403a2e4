package unnamed;

//This interface is implemented by classes using AdLoader.
//The method onLoaded() is called by the loader when content is loaded.
public interface ContentListener{
    public void onLoaded(Object loader);
}
