/*
 * Immutable value that wraps an encoding name, with equality and hashing based on the name alone.
 */
package data.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Encoding {
   public final String name;

   public Encoding(@NonNull String name) {
      // This explicit check makes a null name fail at construction, since @NonNull by itself does
      // not stop one.
      if(name == null) {
         throw new NullPointerException("name is null");
      } else {
         this.name = name;
      }
   }

   @Override
   public boolean equals(@Nullable Object obj) {
      if(this == obj) {
         return true;
      } else if(!(obj instanceof Encoding)) {
         return false;
      } else {
         Encoding that = (Encoding)obj;
         return this.name.equals(that.name);
      }
   }

   public String getName() {
      return this.name;
   }

   @Override
   public int hashCode() {
      // For example, a name hash of 5 gives (1 * 1000003) ^ 5 = 1000006; equal names give equal
      // hashes, which matches equals.
      int h = 1;
      h = h * 1000003;
      h ^= this.name.hashCode();
      return h;
   }

   @Override
   @NonNull
   public String toString() {
      return "Encoding{name=\"" + this.name + "\"}";
   }

   public static Encoding of(@NonNull String name) {
      return new Encoding(name);
   }
}
