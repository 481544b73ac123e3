/*
 * Declares data access for ProductInfo rows: insert, update, delete, list all, and look up one by
 * token.
 */
package product;

import java.util.List;

public interface OrderDao {

    void insert(ProductInfo info);

    void update(ProductInfo info);

    void delete(ProductInfo info);

    List<ProductInfo> getAll();

    ProductInfo findByToken(String tokenValue);
}
